package tfm.model;

/**
 * Wraps a single ShapeSpec so that ParagraphItemHolder can accept it as a separate type.
 */
public class ShapeWrapper extends ModelBase
{
	public ShapeSpec shape = null;
}
