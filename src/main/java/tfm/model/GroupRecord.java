/*
 * Holds a TypeRef, source and target IndexedRef values and a ReferenceRecord as public fields.
 */
package tfm.model;

public class GroupRecord extends ModelBase {
	public TypeRef type = null;
	public IndexedRef source = null;
	public IndexedRef target = null;
	public ReferenceRecord reference = null;
}
