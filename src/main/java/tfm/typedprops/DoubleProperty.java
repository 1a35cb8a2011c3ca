/*
 * Custom property with a double value and type "float", written by the inherited writeProps.
 */
package tfm.typedprops;

import tfm.docprops.CustomProperty;

public class DoubleProperty extends CustomProperty{

	private double value;
	
	private String name;
	
	public DoubleProperty(String name, double value){
		
		this.setName(name);
		this.setValue(value);
	}

	@Override
	public String getValue(){
		// String.valueOf switches to exponent form for large values, so 2.5 gives "2.5" but 1e10
		// gives "1.0E10".
		return String.valueOf(this.value);
	}
	
	@Override
	public String getType(){
		return "float";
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

	public void setValue(double value) {
		this.value = value;
	}
}
