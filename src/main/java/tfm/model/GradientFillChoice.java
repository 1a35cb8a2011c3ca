/*
 * Holds one LevelValue gradient; FillChoice.setGradientFill stores instances of this class.
 */
package tfm.model;

import app.drawing.schema.LevelValue;

public class GradientFillChoice extends ModelBase
{
	public LevelValue gradient = null;
}
