/*
 * Ordered list of TypedBinding items; itemIterator yields them in the order addItem appended them.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class TypedBindingList extends ModelBase { 
	private ArrayList items = new ArrayList();
	
	public Iterator itemIterator() {
		return items.iterator();
	}
	
	public void addItem(TypedBinding item) {
		items.add(item);
	}

}
