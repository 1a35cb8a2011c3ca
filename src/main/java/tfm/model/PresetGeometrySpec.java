/*
 * Holds text with accessors and a StringPairList that can only be set here; both start null.
 */
package tfm.model;

public class PresetGeometrySpec extends ModelBase{
	private StringPairList pairs = null;
	private String text = null;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setPairs(StringPairList pairs) {
		this.pairs = pairs;
	}
}
