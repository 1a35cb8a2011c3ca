/*
 * Holds one public EmuLength color value, null until assigned.
 */
package tfm.model;

import app.drawing.schema.EmuLength;

public class ColorRef extends ModelBase
{
	public EmuLength color = null;
}
