/*
 * Holds top, bottom and left EmuLength values; each is null until assigned.
 */
package tfm.model;

import app.drawing.schema.EmuLength;

public class BorderSpec extends ModelBase
{
	public EmuLength top = null;
	public EmuLength bottom = null;
	public EmuLength left = null;
}
