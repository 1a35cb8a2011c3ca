/*
 * Appends BindingPair items to a growing list in insertion order and keeps duplicates.
 */
package tfm.model;

import java.util.ArrayList;

public class BindingList extends ModelBase {
	private ArrayList items = new ArrayList();
	
	public void addItem(BindingPair item) {
		items.add(item);
	}
}
