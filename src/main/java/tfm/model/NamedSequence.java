/*
 * Ordered list of ColorChoiceHolder items framed by prefix and suffix strings; itemIterator walks
 * the items in the order addItem appended them.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class NamedSequence extends ModelBase {
	private ArrayList items = new ArrayList();
	public String prefix = null;
	public String suffix = null;

	public Iterator itemIterator() {
		return items.iterator();
	}
	
	public void addItem(ColorChoiceHolder item) {
		items.add(item);
	}

}
