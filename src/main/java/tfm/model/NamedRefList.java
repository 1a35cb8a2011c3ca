/*
 * Appends NamedRef items to an internal list, keeping their insertion order.
 */
package tfm.model;

import java.util.ArrayList;

public class NamedRefList extends ModelBase {
	private ArrayList items = new ArrayList();
	
	public void addItem(NamedRef item) {
		items.add(item);
	}
}
