package tfm.model;


/**
 * The picture properties of a chart drawing.
 */
public class PictureSpecHolder extends ModelBase
{
	public PictureSpec spec = null;
}
