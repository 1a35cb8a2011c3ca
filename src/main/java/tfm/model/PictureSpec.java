/*
 * Groups a blip fill, shape properties, non-visual data and a style reference in public fields.
 */
package tfm.model;

public class PictureSpec extends ModelBase
{
	public FieldSet blipFill = null;
	public ScopePair shapeProps = null;
	public FormatScheme nonVisual = null;
	public ReferenceRecord style = null;
}
