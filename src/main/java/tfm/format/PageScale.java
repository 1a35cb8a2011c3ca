/*
 * Three page scales, each paired with a lowercase string label.
 */
package tfm.format;

public enum PageScale {

	FULL("full"),
	
	HALF("half"),
	
	QUARTER("quarter");
	
	private final String label;
	
	private PageScale(String label) {
		
		this.label = label;
	}
	
	public String getLabel() {
		
		return label;
	}
}
