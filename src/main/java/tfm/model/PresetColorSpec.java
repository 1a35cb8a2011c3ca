/*
 * Holds a public name and an ordered list of ColorTransformChain children, added by addChild and
 * read through a raw iterator.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class PresetColorSpec extends ModelBase {
	private ArrayList children = new ArrayList();
	public String name = null;
	
	public Iterator iterator() {
		return children.iterator();
	}
	
	public void addChild(ColorTransformChain child) {
		children.add(child);
	}
}
