package tfm.model;

/**
 * Thin wrapper; the color form lives in the ColorValue, which may be null.
 */
public class ColorHolder extends ModelBase
{
	// Place a ColorValue inside
	public ColorValue colorValue = null;
}
