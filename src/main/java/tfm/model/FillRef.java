package tfm.model;

import app.drawing.schema.Angle;

/**
 * The angle of a hue transform; null until set.
 */
public class FillRef extends ModelBase
{
	private Angle value = null;

	public Angle getValue()
	{
		return value;
	}

	public void setValue(Angle value)
	{
		this.value = value;
	}
}
