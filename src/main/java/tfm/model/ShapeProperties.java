/*
 * Groups a picture, geometry, field set, named references, a reference record and a name as public
 * fields.
 */
package tfm.model;

public class ShapeProperties extends ModelBase {
	public PictureSpec picture = null;
	public GeometryRecord geometry = null;
	public FieldSetList fieldSet = null;
    public NamedRefList namedRefs = null;
    public ReferenceRecord reference = null;
    public String name = null;
}
