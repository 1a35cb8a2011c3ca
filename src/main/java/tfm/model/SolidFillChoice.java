/*
 * Holds a PercentBox color; FillChoice.setSolidFill stores instances of this class.
 */
package tfm.model;

import app.drawing.schema.PercentBox;

public class SolidFillChoice extends ModelBase
{
	public PercentBox color = null;
}
