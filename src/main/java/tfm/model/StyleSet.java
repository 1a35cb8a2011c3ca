/*
 * Pairs a LineFormat line with a FillRecord fill, each set separately.
 */
package tfm.model;

public class StyleSet extends ModelBase {
	private LineFormat line = null;
	private FillRecord fill = null;
	
	public void setLine(LineFormat line) {
		this.line = line;
	}
	
	public void setFill(FillRecord fill) {
		this.fill = fill;
	}
}
