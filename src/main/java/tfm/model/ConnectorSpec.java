/*
 * Holds a PercentSetter connection and a PercentBox geometry, both initially null.
 */
package tfm.model;

import app.drawing.schema.PercentBox;
import app.drawing.schema.PercentSetter;

public class ConnectorSpec extends ModelBase
{
	public PercentSetter connection = null;
	public PercentBox geometry = null;
}
