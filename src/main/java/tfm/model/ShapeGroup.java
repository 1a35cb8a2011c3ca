package tfm.model;

/**
 * ParagraphItemHolder value kind; shape and content are independent and either may be null.
 */
public class ShapeGroup extends ModelBase
{
	// Base
	public ShapeSpec shape = null;

	public TextRun content = null;
	
	public String id = null;
	public String name = null;
	public String altText = null;
}
