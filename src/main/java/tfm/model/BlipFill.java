/*
 * Holds a single public GapValue field, null until assigned.
 */
package tfm.model;

import app.drawing.schema.GapValue;

public class BlipFill extends ModelBase
{
	public GapValue blip = null;
}
