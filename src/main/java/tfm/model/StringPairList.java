/*
 * Appends StringPair entries to an internal list in insertion order.
 */
package tfm.model;

import java.util.ArrayList;

public class StringPairList extends ModelBase {
	private ArrayList pairs = new ArrayList();
	
	public void addPair(StringPair pair) {
		pairs.add(pair);
	}

}
