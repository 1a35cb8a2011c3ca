package tfm.model;


/**
 * A text run: its run properties and text.
 */
public class PictureRecord extends ModelBase
{
	public ShapeSpec runProps = null;
	public String text = null;
}
