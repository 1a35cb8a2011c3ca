/*
 * Start and end sets of an EmuLength color, a Percentage offset and a text string, all public and
 * null until set.
 */
package tfm.model;

import app.drawing.schema.EmuLength;
import app.drawing.schema.Percentage;

public class TextProps extends ModelBase
{
	public EmuLength startColor = null;
	public EmuLength endColor = null;
	public Percentage startOffset = null;
	public Percentage endOffset = null;
	
	public String startText = null;
	public String endText = null;
}
