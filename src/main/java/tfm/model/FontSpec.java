/*
 * Holds a typeface name, a panose value, and a byte-sized pitch family and charset, each nullable.
 */
package tfm.model;

import app.drawing.schema.FixedHexValue;

public class FontSpec extends ModelBase
{
	public String typeface = null;
	public FixedHexValue panose = null;
	public Byte pitchFamily = null;
	public Byte charset = null;
}
