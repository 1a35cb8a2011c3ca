/*
 * Pairs a ColorValue with a RankValue; both are public and null until set.
 */
package tfm.model;

import app.drawing.schema.RankValue;

public class FxRecord extends ModelBase {
	public ColorValue color = null;
	public RankValue rank = null;
}
