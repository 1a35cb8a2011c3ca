/*
 * Holds a public name and HexBox color plus an ordered list of ColorTransformChain items added
 * through addItem.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

import app.drawing.schema.HexBox;

public class SystemColorSpec extends ModelBase {
	private ArrayList items = new ArrayList();
	public String name = null;
	public HexBox color = null;
	
	public Iterator iterator() {
		return items.iterator();
	}
	
	public void addItem(ColorTransformChain item) {
		items.add(item);
	}
}
