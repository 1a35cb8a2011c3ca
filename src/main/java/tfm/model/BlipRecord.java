/*
 * Pairs a public BlipSource with a ReferenceRecord; both start null.
 */
package tfm.model;

public class BlipRecord extends ModelBase {
	public BlipSource blip = null;
	public ReferenceRecord reference = null;
	
}
