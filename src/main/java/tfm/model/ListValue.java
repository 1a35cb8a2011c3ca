/*
 * Collects EndpointPair items in insertion order, exposed only through a raw Iterator of Objects.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ListValue extends ModelBase{
	private ArrayList items = new ArrayList();
	
	public Iterator iterator() {
		return items.iterator();
	}
	
	public void addItem(EndpointPair item) {
		items.add(item);
	}
}
