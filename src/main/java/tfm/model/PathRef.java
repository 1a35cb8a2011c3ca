/*
 * Holds one public PercentPair path, null until assigned.
 */
package tfm.model;

import app.drawing.schema.PercentPair;

public class PathRef extends ModelBase
{
	public PercentPair path = null;
}
