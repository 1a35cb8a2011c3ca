package tfm.model;

/**
 * The character of a character bullet; null until set.
 */
public class TextBody3 extends ModelBase
{
	public String text = null;
}
