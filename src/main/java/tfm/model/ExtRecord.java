/*
 * Holds one public PercentPair in value, null until assigned.
 */
package tfm.model;

import app.drawing.schema.PercentPair;

public class ExtRecord extends ModelBase {
	public PercentPair value = null;
}
