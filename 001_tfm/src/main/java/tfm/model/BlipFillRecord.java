package tfm.model;


/**
 * A blip fill of a bullet.
 */
public class BlipFillRecord extends ModelBase
{
	public ParagraphSpec blip = null;
}
