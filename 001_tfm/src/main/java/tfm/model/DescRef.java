package tfm.model;

import app.drawing.schema.EmuLength;

public class DescRef extends ModelBase {
	/**
	 * Public field that stays null until a caller assigns it.
	 */
	public EmuLength descriptor = null;
}
