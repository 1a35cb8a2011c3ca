/*
 * Holds one ReferenceRecord in a public field, null until assigned.
 */
package tfm.model;

public class TypeRef extends ModelBase {
	public ReferenceRecord type = null;
}
