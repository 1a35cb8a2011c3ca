/*
 * Holds adjustments, guides and paths as ModuleParts plus a ReferenceRecord, all as public fields.
 */
package tfm.model;

public class GeometryRecord extends ModelBase {
	public ModuleParts adjustments = null;
	public ModuleParts guides = null;
	public ModuleParts paths = null;
	public ReferenceRecord reference = null;	
}
