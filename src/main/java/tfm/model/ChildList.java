/*
 * Ordered list that only addChild fills, with FillChoiceHolder items; iterator returns them in
 * insertion order.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ChildList extends ModelBase
{
	private ArrayList children = new ArrayList();
	
	public Iterator iterator() { return children.iterator(); }
	
	public void addChild(FillChoiceHolder child)
	{
		children.add(child);
	}
}
