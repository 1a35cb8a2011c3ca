/*
 * Public-field holder pairing an EmuSize with a nullable visibility flag.
 */
package tfm.model;

import app.drawing.schema.EmuSize;

public class BodyRef extends ModelBase
{
	public EmuSize body = null;
	public Boolean visible = null;
}
