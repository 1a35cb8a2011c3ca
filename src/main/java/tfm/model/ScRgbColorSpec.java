/*
 * Holds three public Percentage components plus an ordered list of ColorTransformChain items,
 * added by addItem and read through a raw iterator.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

import app.drawing.schema.Percentage;

public class ScRgbColorSpec extends ModelBase {
	private ArrayList items = new ArrayList();
	public Percentage first = null;
	public Percentage second = null;
	public Percentage third = null;
	
	public Iterator iterator() {
		return items.iterator();
	}
	
	public void addItem(ColorTransformChain item) {
		items.add(item);
	}	
}
