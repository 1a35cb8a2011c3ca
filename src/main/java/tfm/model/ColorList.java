/*
 * Ordered list that addColor fills with NameRecord entries; iterator yields them in insertion
 * order.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ColorList extends ModelBase
{
	private ArrayList colors = new ArrayList();
	
	public Iterator iterator() { return colors.iterator(); }
	
	public void addColor(NameRecord color)
	{
		colors.add(color);
	}
}
