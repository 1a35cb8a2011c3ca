/*
 * Record of twelve ColorWrapper slots plus a ReferenceRecord kind and a String key. All fields are
 * public and null until assigned, and callers read and write them directly with no checks.
 */
package tfm.model;

public class FieldSet extends ModelBase {
	public ColorWrapper header = null;
	public ColorWrapper footer = null;
	public ColorWrapper body = null;
	public ColorWrapper title = null;
	public ColorWrapper label = null;
	public ColorWrapper summary = null;
	public ColorWrapper notes = null;
	public ColorWrapper author = null;
	public ColorWrapper date = null;
	public ColorWrapper version = null;
	public ColorWrapper status = null;
	public ColorWrapper owner = null;
	public ReferenceRecord kind = null;
	public String key = null;

}
