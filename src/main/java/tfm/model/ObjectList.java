/*
 * Named list that accepts values of any type through addValue and stores them in insertion order.
 */
package tfm.model;

import java.util.ArrayList;

public class ObjectList extends ModelBase {
	public String name = null;
	private ArrayList values = new ArrayList();
	
	public void addValue(Object value) {
		this.values.add(value);
	}

}
