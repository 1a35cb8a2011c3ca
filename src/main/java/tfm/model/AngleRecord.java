/*
 * Wraps one AngleWrap value behind a getter and setter; it stays null until set.
 */
package tfm.model;

import app.drawing.schema.AngleWrap;

public class AngleRecord extends ModelBase {
	private AngleWrap angle = null;
	
	public AngleWrap getAngle() {
		return angle;
	}
	
	public void setAngle(AngleWrap angle) {
		this.angle = angle;
	}	
}
