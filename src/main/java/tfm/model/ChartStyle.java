/*
 * Holds a set of independent, nullable drawing attributes: width and height as EmuSize, four
 * PercentPair points x1, y1, x2 and y2, rotation and skew as AngleWrap, scaleX and scaleY as
 * Percentage, offsetX and offsetY as AngleBox, a label and a visible flag. Every field starts
 * null, and each has its own setter and getter. A getter returns the same object that was set,
 * with no copy. Setters can run in any order and do no checks.
 */
package tfm.model;

import app.drawing.schema.AngleBox;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.EmuSize;
import app.drawing.schema.PercentPair;
import app.drawing.schema.Percentage;

public class ChartStyle extends ModelBase {
	private EmuSize width = null;
	/**
	 * The four points are set separately, and nothing here ties x1 to x2 or y1 to y2.
	 */
	private PercentPair x1 = null;
	private PercentPair y1 = null;
	private PercentPair x2 = null;
	private PercentPair y2 = null;
	private EmuSize height = null;
	private AngleWrap rotation = null;
	private AngleWrap skew = null;
	private Percentage scaleX = null;
	private Percentage scaleY = null;
	private AngleBox offsetX = null;
	private AngleBox offsetY = null;
	private String label = null;
	/**
	 * A boxed Boolean can stay null, a third state apart from true and false. getVisible returns
	 * it as is, so unboxing it while null throws NullPointerException.
	 */
	private Boolean visible = null;
	
	public EmuSize getWidth() {
		return width;
	}
	
	public void setVisible(Boolean visible) {
		this.visible = visible;
	}
	
	public void setLabel(String label) {
		this.label = label;		
	}
	
	public void setOffsetX(AngleBox offsetX) {
		this.offsetX = offsetX;		
	}
	
	public void setScaleX(Percentage scaleX) {
		this.scaleX = scaleX;		
	}
	
	public void setWidth(EmuSize width) {
		this.width = width;		
	}
	
	public void setRotation(AngleWrap rotation) {
		this.rotation = rotation;		
	}
	
	public void setX1(PercentPair x1) {
		this.x1 = x1;		
	}
	
	public PercentPair getX1() {
		return x1;
	}
	
	public void setOffsetY(AngleBox offsetY) {
		this.offsetY = offsetY;		
	}
	
	public void setScaleY(Percentage scaleY) {
		this.scaleY = scaleY;		
	}
	
	public void setHeight(EmuSize height) {
		this.height = height;		
	}
	
	public void setSkew(AngleWrap skew) {
		this.skew = skew;
	}
	
	public void setY1(PercentPair y1) {
		this.y1 = y1;		
	}
	
	public PercentPair getY1() {
		return y1;
	}
	
	public void setX2(PercentPair x2) {
		this.x2 = x2;		
	}
	
	public PercentPair getX2() {
		return x2;
	}
	
	public void setY2(PercentPair y2) {
		this.y2 = y2;		
	}
	
	public PercentPair getY2() {
		return y2;
	}
	
	public EmuSize getHeight() {
		return height;
	}
	
	public AngleWrap getRotation() {
		return rotation;
	}
	
	public AngleWrap getSkew() {
		return skew;
	}
	
	public Percentage getScaleX() {
		return scaleX;
	}
	
	public Percentage getScaleY() {
		return scaleY;
	}
	
	public AngleBox getOffsetX() {
		return offsetX;
	}
	
	public AngleBox getOffsetY() {
		return offsetY;
	}
	
	public String getLabel() {
		return label;
	}
	
	public Boolean getVisible() {
		return visible;
	}	
}
