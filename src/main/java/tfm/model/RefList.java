/*
 * Ordered list of ColorValue references; refIterator returns them in the order addRef appended
 * them.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class RefList extends ModelBase {
	private ArrayList refs = new ArrayList();
	
	public Iterator refIterator() {
		return refs.iterator();
	}
	
	public void addRef(ColorValue ref) {
		refs.add(ref);
	}

}
