package tfm.model;


/**
 * The picture properties of a chart part.
 */
public class PictureHolder extends ModelBase
{
	public PictureSpec picture = null;
}
