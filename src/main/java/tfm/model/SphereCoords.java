/*
 * Holds three public AngleWrap values: first, second and third.
 */
package tfm.model;

import app.drawing.schema.AngleWrap;

public class SphereCoords extends ModelBase {
	public AngleWrap first = null;
	public AngleWrap second = null;
	public AngleWrap third = null;	
}
