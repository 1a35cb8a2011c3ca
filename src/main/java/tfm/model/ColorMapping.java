/*
 * Holds a color map and an override map as public fields, both initially null.
 */
package tfm.model;

import app.drawing.schema.AngleWrap;
import app.drawing.schema.PercentHolder;

public class ColorMapping extends ModelBase
{
	public AngleWrap colorMap = null;	// maps
	public PercentHolder overrideMap = null;	// maps
}
