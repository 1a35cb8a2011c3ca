/*
 * Extends TextBody with text layout values: a ColorValue fill, EmuSize width and height, an
 * AngleWrap rotation, Percentage spacing before and after, AngleBox left and right margins, a text
 * string and a wrap flag. Each field starts null and has a setter and a getter that return the
 * stored reference with no conversion, so the values read back are exactly those set. Width and
 * height, the two spacings and the two margins are separate fields, so setting one of a pair
 * leaves its partner null.
 */
package tfm.model;

import app.drawing.schema.AngleBox;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.EmuSize;
import app.drawing.schema.Percentage;

public class OuterShadowEffect extends TextBody {
	private ColorValue fill = null;
	private EmuSize width = null;
	private EmuSize height = null;
	private AngleWrap rotation = null;
	private Percentage spacingBefore = null;
	private Percentage spacingAfter = null;
	private AngleBox leftMargin = null;
	private AngleBox rightMargin = null;
	private String text = null;
	/**
	 * Boxed, so getWrap returns null when wrap was never set, and unboxing it then throws
	 * NullPointerException.
	 */
	private Boolean wrap = null;
	
	public ColorValue getFill() {
		return fill;
	}
	
	public void setWrap(Boolean wrap) {
		this.wrap = wrap;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setFill(ColorValue fill) {
		this.fill = fill;		
	}
	
	public void setLeftMargin(AngleBox leftMargin) {
		this.leftMargin = leftMargin;		
	}
	
	public void setSpacingBefore(Percentage spacingBefore) {
		this.spacingBefore = spacingBefore;		
	}
	
	public void setWidth(EmuSize width) {
		this.width = width;		
	}
	
	public void setRotation(AngleWrap rotation) {
		this.rotation = rotation;		
	}
	
	public EmuSize getWidth() {
		return width;
	}
	
	public void setRightMargin(AngleBox rightMargin) {
		this.rightMargin = rightMargin;		
	}
	
	public void setSpacingAfter(Percentage spacingAfter) {
		this.spacingAfter = spacingAfter;		
	}
	
	public void setHeight(EmuSize height) {
		this.height = height;		
	}
	
	public EmuSize getHeight() {
		return height;
	}
	
	public AngleWrap getRotation() {
		return rotation;
	}
	
	public Percentage getSpacingBefore() {
		return spacingBefore;
	}
	
	public Percentage getSpacingAfter() {
		return spacingAfter;
	}
	
	public AngleBox getLeftMargin() {
		return leftMargin;
	}
	
	public AngleBox getRightMargin() {
		return rightMargin;
	}
	
	public String getText() {
		return text;
	}
	
	public Boolean getWrap() {
		return wrap;
	}		
}
