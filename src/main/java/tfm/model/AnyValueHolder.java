/*
 * Holds one value of either accepted type; each setValue call replaces the last.
 */
package tfm.model;

public class AnyValueHolder extends ModelBase {
	private Object value = null;
	
	public void setValue(ConnectionRecord value) {
		this.value = value;
	}

	public void setValue(ValueChoice value) {
		this.value = value;
	}
}
