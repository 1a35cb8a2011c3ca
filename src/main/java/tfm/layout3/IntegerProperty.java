/*
 * Model node holding one nullable Integer, which stays null until it is set.
 */
package tfm.layout3;

import tfm.model.ModelBase;

public class IntegerProperty extends ModelBase {
	private Integer value = null;

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}
}
