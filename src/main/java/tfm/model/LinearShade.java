/*
 * Pairs an AngleWrap state with a Boolean flag. The flag is boxed, so getFlag can return null when
 * it was never set.
 */
package tfm.model;

import app.drawing.schema.AngleWrap;

public class LinearShade extends ModelBase {
	private AngleWrap state = null;
	private Boolean flag = null;	
	
	public AngleWrap getState() {
		return state;
	}
	
	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
	
	public void setState(AngleWrap state) {
		this.state = state;
	}
	
	public Boolean getFlag() {
		return flag;
	}
}
