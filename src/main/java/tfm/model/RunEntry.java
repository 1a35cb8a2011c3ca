/*
 * Pairs a SizeValue run with a text string; RunList collects these.
 */
package tfm.model;

import app.drawing.schema.SizeValue;

public class RunEntry extends ModelBase
{
	public SizeValue run = null;
	public String text = null;
}
