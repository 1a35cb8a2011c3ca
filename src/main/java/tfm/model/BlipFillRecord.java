package tfm.model;


/**
 * A blip fill of a bullet.
 */
public class BlipFillRecord extends TextRecord
{
	public ParagraphSpec blip = null;
}
