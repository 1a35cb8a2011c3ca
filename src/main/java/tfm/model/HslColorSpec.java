/*
 * Holds an AngleWrap and two Percentage bounds in public fields, alongside an ordered list of
 * ColorTransformChain traversals.
 */
package tfm.model;

import app.drawing.schema.AngleWrap;
import app.drawing.schema.Percentage;
import java.util.ArrayList;
import java.util.Iterator;

public class HslColorSpec extends ModelBase { 
	private ArrayList traversals = new ArrayList();
	public AngleWrap query = null;
	public Percentage from = null;
	public Percentage to = null;

	/**
	 * Yields the traversals in the order addTraversal appended them.
	 */
	public Iterator traversalIterator() {
		return traversals.iterator();
	}

	public void addTraversal(ColorTransformChain path) {
		traversals.add(path);
	}

}
