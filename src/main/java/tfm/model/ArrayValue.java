/*
 * Collects EndpointPair items in insertion order; the raw iterator yields Objects that callers
 * must cast.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ArrayValue extends ModelBase {
	private ArrayList items = new ArrayList();
	
	public Iterator iterator() {
		return items.iterator();
	}
	
	public void addItem(EndpointPair item) {
		items.add(item);
	}
}
