/*
 * Holds label text and a StepValue as public fields, null until assigned.
 */
package tfm.model;

import app.drawing.schema.StepValue;

public class LabelRecord extends ModelBase {
	public String text = null;
	public StepValue step = null;
}
