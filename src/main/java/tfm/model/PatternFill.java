/*
 * Holds one PercentRef pattern; SpacingHolder has a setValue overload that accepts it.
 */
package tfm.model;

import app.drawing.schema.PercentRef;

public class PatternFill extends ModelBase
{
	public PercentRef pattern = null;
}
