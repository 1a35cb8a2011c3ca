package tfm.model;

import app.drawing.schema.PercentPair;

/**
 * The amount of a tint, shade or alpha transform; null until set.
 */
public class LineRef extends ModelBase
{
	private PercentPair value = null;

	public PercentPair getValue()
	{
		return value;
	}

	public void setValue(PercentPair value)
	{
		this.value = value;
	}
}
