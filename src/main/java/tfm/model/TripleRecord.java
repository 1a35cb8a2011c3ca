/*
 * Holds three public EmuLength values: first, second and third.
 */
package tfm.model;

import app.drawing.schema.EmuLength;

public class TripleRecord extends ModelBase {
	public EmuLength first = null;
	public EmuLength second = null;
	public EmuLength third = null;
}
