/*
 * Holds a name with accessors and an ordered list of ColorTransformChain items. The items keep
 * their insertion order, and duplicates are kept.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class SchemeColorSpec extends ModelBase {
	private ArrayList items = new ArrayList();
	private String name = null;
	
	public Iterator iterator() {
		return items.iterator();
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void addItem(ColorTransformChain item) {
		items.add(item);
	}
	
	public String getName() {
		return name;
	}
}
