/*
 * Holds one public PercentPair style, null until assigned.
 */
package tfm.model;

import app.drawing.schema.PercentPair;

public class StyleRef extends ModelBase
{
	public PercentPair style = null;
}
