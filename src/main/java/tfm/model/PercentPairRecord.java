/*
 * Wraps one PercentPair value with a getter and a setter; it starts null.
 */
package tfm.model;

import app.drawing.schema.PercentPair;

public class PercentPairRecord extends ModelBase {
	private PercentPair value = null;
	
	public PercentPair getValue() {
		return value;
	}
	
	public void setValue(PercentPair value) {
		this.value = value;
	}
}
