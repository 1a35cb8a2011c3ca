/*
 * Wraps one PercentWrap value with a getter and a setter; it starts null.
 */
package tfm.model;

import app.drawing.schema.PercentWrap;

public class PercentWrapRecord extends ModelBase {
	private PercentWrap value = null;
	
	public PercentWrap getValue() {
		return value;
	}
	
	public void setValue(PercentWrap value) {
		this.value = value;
	}
}
