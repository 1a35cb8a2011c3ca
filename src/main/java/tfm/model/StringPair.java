/*
 * Holds a key string and a value string, each null until its setter runs.
 */
package tfm.model;

public class StringPair extends ModelBase {
	private String key = null;
	private String value = null;
	public StringPair() { }
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

}
