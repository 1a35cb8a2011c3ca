/*
 * Holds minimum and maximum bounds as DataChoice values, each paired with a ColorChoice color. All
 * four fields start null and are set independently. Nothing here compares the minimum with the
 * maximum, so keeping them in order is left to the caller.
 */
package tfm.model;

import app.drawing.schema.ColorChoice;
import app.drawing.schema.DataChoice;

public class RangeBounds extends ModelBase {
	private DataChoice minValue = null;
	private DataChoice maxValue = null;
	private ColorChoice minColor = null;
	private ColorChoice maxColor = null;
	
	public DataChoice getMinValue() {
		return minValue;
	}
	
	public void setMinColor(ColorChoice minColor) {
		this.minColor = minColor;
	}
	
	public void setMinValue(DataChoice minValue) {
		this.minValue = minValue;
	}
	
	public DataChoice getMaxValue() {
		return maxValue;
	}
	
	public void setMaxColor(ColorChoice maxColor) {
		this.maxColor = maxColor;
	}
	
	public void setMaxValue(DataChoice maxValue) {
		this.maxValue = maxValue;
	}
	
	public ColorChoice getMinColor() {
		return minColor;
	}
	
	public ColorChoice getMaxColor() {
		return maxColor;
	}	
}
