package tfm.model;


/**
 * A fill rectangle of a blip fill.
 */
public class FillRectHolder extends StretchInfo
{
	public QuadRecord fillRect = null;
}
