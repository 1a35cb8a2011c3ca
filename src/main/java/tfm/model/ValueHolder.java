/*
 * Wraps a ColorValue; getRawValue unwraps it one more level.
 */
package tfm.model;

public class ValueHolder extends ModelBase {
	private ColorValue value = null;
	
	public ColorValue getValue() {
		return value;
	}
	
	public void setValue(ColorValue value) {
		this.value = value;
	}
	
	/**
	 * Requires a value to be set first, or the call throws NullPointerException.
	 */
	public Object getRawValue() {
		return value.getValue();
	}
}
