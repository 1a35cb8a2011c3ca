/*
 * Holds a HexBox color with accessors and an ordered list of ColorTransformChain items, appended
 * by addItem and read through a raw iterator.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

import app.drawing.schema.HexBox;

public class SrgbColorSpec extends ModelBase {
	private ArrayList items = new ArrayList();
	private HexBox color = null;
	
	public Iterator iterator() {
		return items.iterator();
	}
	
	public void addItem(ColorTransformChain item) {
		items.add(item);
	}
	
	public void setColor(HexBox color) {
		this.color = color;
	}
	
	public HexBox getColor() {
		return color;
	}
}
