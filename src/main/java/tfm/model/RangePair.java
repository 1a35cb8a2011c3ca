/*
 * Holds min and max Percentage values as public fields, unchecked against each other.
 */
package tfm.model;

import app.drawing.schema.Percentage;

public class RangePair extends ModelBase {
	public Percentage min = null;
	public Percentage max = null;
}
