/*
 * Ordered run items, added with addRun and iterated in insertion order, plus public paragraph and
 * shapeProps fields.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ParagraphList extends ModelBase
{
	public TextRun paragraph = null;
	private ArrayList items = new ArrayList();
	
	public ShapeSpec shapeProps = null;
	
	public Iterator iterator() { return items.iterator(); }

	public void addRun(ParagraphItemHolder run)
	{
		items.add(run);
	}
}
