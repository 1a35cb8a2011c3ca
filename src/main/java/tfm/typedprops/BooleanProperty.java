/*
 * Custom property whose boolean value is written as "1" or "0", with type "boolean", by the
 * inherited writeProps.
 */
package tfm.typedprops;

import tfm.docprops.CustomProperty;

public class BooleanProperty extends CustomProperty{

	private boolean value;
	
	private String name;
	
	public BooleanProperty(String name, boolean value){
		
		this.setName(name);
		this.setValue(value);
	}

	@Override
	public String getValue(){
		// true gives "1" and false gives "0".
		return value? "1" : "0";
	}
	
	@Override
	public String getType(){
		return "boolean";
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * @see tfm.docprops.CustomProperty#getName()
	 */
	@Override
	public String getName() {
		
		return this.name;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

}
