/*
 * Holds one value of any of six model types in a single Object field. Each setValue overload
 * overwrites that field, so the last call wins. getValue returns Object, which callers must test
 * and cast.
 */
package tfm.model;

public class ValueWrapper extends ModelBase {
	private Object value = null;
	
	public Object getValue() {
		return value;
	}
	
	public void setValue(RangeBounds value) {
		this.value = value;
	}
	
	public void setValue(BooleanValue value) {
		this.value = value;
	}
	
	public void setValue(ArrayValue value) {
		this.value = value;
	}
	
	public void setValue(ObjectRef value) {
		this.value = value;
	}
	
	public void setValue(ObjectWrapper value) {
		this.value = value;
	}
	
	public void setValue(ListValue value) {
		this.value = value;
	}	
}
