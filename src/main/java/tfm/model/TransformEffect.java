/*
 * Mirrored start and end values: arrow Percentages, head AngleBoxes and spacing EmuLengths, all
 * public and null until assigned.
 */
package tfm.model;

import app.drawing.schema.AngleBox;
import app.drawing.schema.EmuLength;
import app.drawing.schema.Percentage;

public class TransformEffect extends ModelBase
{
	public Percentage startArrow = null;
	public Percentage endArrow = null;
	public AngleBox startHead = null;
	public AngleBox endHead = null;
	public EmuLength startSpacing = null;
	public EmuLength endSpacing = null;
}
