package tfm.model;

import app.drawing.schema.PercentWrap;

public class SpanRef extends ModelBase {
	/**
	 * Public field that stays null until assigned.
	 */
	public PercentWrap span = null;

}
