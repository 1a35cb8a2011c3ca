/*
 * Plain record pairing a ColorValue with a VersionLevel in public fields, both null until
 * assigned.
 */
package tfm.model;

import app.drawing.schema.VersionLevel;

public class BindingRef extends ModelBase {
	public ColorValue node = null;
	public VersionLevel joint = null;
}
