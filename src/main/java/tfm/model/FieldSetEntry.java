/*
 * Pairs a FieldSet with its Metadata through two public fields, both null initially.
 */
package tfm.model;

public class FieldSetEntry extends ModelBase {
	public FieldSet fields = null;
	public Metadata meta = null;

}
