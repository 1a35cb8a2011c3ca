/*
 * Holds two PercentWrap values in public fields, both null by default.
 */
package tfm.model;

import app.drawing.schema.PercentWrap;

public class DashStop extends ModelBase {
	public PercentWrap first = null;
	public PercentWrap second = null;

}
