/*
 * Custom property with a text value and type "string", written by the inherited writeProps.
 */
package tfm.typedprops;

import com.tf.write.filter.Assertions;

import tfm.docprops.CustomProperty;

public class StringProperty extends CustomProperty{

	private String value;
	
	private String name;
	
	public StringProperty(String name, String value){
		
		this.setName(name);
		this.setValue(value);
	}

	@Override
	public String getValue(){
		return this.value;
	}
	
	@Override
	public String getType(){
		return "string";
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

	public void setValue(String value) {
	    
        // When assertions are enabled, the value must be non-null and at most 255 characters long,
        // so a 300-character value fails the check.
        if(Assertions.enabled)
            Assertions.check(value != null && value.length() <= 255, "Invalid value...", true);
        
		this.value = value;
	}

}
