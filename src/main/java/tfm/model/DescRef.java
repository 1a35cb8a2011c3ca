/*
 * ClipSpec subtype that adds one public EmuLength field, null by default.
 */
package tfm.model;

import app.drawing.schema.EmuLength;

public class DescRef extends ClipSpec {
	public EmuLength descriptor = null;
}
