/*
 * Holds one PercentWrap in a public field, null until assigned.
 */
package tfm.model;

import app.drawing.schema.PercentWrap;

public class MiterJoin extends ModelBase {
	public PercentWrap span = null;

}
