package tfm.model;


/**
 * A fill rectangle of a blip fill.
 */
public class FillRectHolder extends ModelBase
{
	public QuadRecord fillRect = null;
}
