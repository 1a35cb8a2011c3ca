/*
 * Appends AnyValueHolder items to an internal list in the order given.
 */
package tfm.model;

import java.util.ArrayList;

public class ItemList extends ModelBase {
	private ArrayList items = new ArrayList();
	
	public void addItem(AnyValueHolder item) {
		items.add(item);
	}

}
