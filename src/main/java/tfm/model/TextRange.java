/*
 * Start and end EmuSize positions plus a text string, all nullable.
 */
package tfm.model;

import app.drawing.schema.EmuSize;

public class TextRange extends ModelBase
{
	public EmuSize start = null;
	public EmuSize end = null;
	public String text = null;
}
