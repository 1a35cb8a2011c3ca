package tfm.model;

import app.drawing.schema.PercentWrap;

/**
 * The amount of an alphaMod or hueMod transform; null until set.
 */
public class EffectRef extends ModelBase
{
	private PercentWrap value = null;

	public PercentWrap getValue()
	{
		return value;
	}

	public void setValue(PercentWrap value)
	{
		this.value = value;
	}
}
