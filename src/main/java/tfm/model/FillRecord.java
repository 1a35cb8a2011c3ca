/*
 * Holds a FillStyle reachable only through its setter, plus public reference and enabled fields.
 */
package tfm.model;

public class FillRecord extends ModelBase {
	private FillStyle style = null;
	public ReferenceRecord reference = null;
	public Boolean enabled = null;
	public void setStyle(FillStyle style) {
		this.style = style;
	}
}
