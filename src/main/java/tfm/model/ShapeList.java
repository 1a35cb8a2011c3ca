/*
 * Keeps LineProperties shapes in insertion order, read back through a raw iterator.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ShapeList extends ModelBase {
	private ArrayList shapes = new ArrayList();
	
	public Iterator iterator() {
		return shapes.iterator();
	}
	
	public void add(LineProperties shape) {
		shapes.add(shape);
	}
}
