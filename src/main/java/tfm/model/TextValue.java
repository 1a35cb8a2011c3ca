/*
 * Wraps a single string value with a getter and setter.
 */
package tfm.model;

public class TextValue extends ModelBase {
	private String value = null;
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
