/*
 * Wraps a single Percentage behind a getter and setter; null until set.
 */
package tfm.model;

import app.drawing.schema.Percentage;

public class ColorRecord extends ModelBase {
	private Percentage percentage = null;
	
	public Percentage getPercentage() {
		return percentage;
	}
	
	public void setPercentage(Percentage percentage) {
		this.percentage = percentage;
	}
}
