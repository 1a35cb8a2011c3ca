/*
 * Groups a ReferenceRecord with nullable visible and enabled Boolean flags.
 */
package tfm.model;

public class FillStyle extends ModelBase {
	public ReferenceRecord reference = null;
	public Boolean visible = null;
	public Boolean enabled = null;
}
