/*
 * Holds sphere coordinates, a name, an AngleSetter and a PercentWrap, all initially null.
 */
package tfm.model;

import app.drawing.schema.AngleSetter;
import app.drawing.schema.PercentWrap;

public class CameraSpec extends ModelBase
{
	public SphereCoords graphic = null;
	public String name = null;
	public AngleSetter locks = null;
	public PercentWrap extents = null;
}
