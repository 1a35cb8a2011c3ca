package tfm.model;

import app.drawing.schema.PercentPair;

/**
 * A percentage of a style.
 */
public class StyleRef2 extends ModelBase
{
	public PercentPair style = null;
}
