/*
 * Wraps one EmuSize value with a getter and setter; null until set.
 */
package tfm.model;

import app.drawing.schema.EmuSize;

public class SingleRef extends ModelBase {
	private EmuSize value = null;
	
	public EmuSize getValue() {
		return value;
	}
	
	public void setValue(EmuSize value) {
		this.value = value;
	}
}
