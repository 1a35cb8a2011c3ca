/*
 * Holds one public PercentWrap shape, null until assigned.
 */
package tfm.model;

import app.drawing.schema.PercentWrap;

public class ShapeRef extends ModelBase
{
	public PercentWrap shape = null;
}
