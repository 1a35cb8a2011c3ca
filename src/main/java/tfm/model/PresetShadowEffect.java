/*
 * Holds a ColorValue color, a text string, an EmuSize width and an AngleWrap rotation, each null
 * until its setter runs. Getters return the stored references directly, and setters can be called
 * in any order without checks.
 */
package tfm.model;

import app.drawing.schema.AngleWrap;
import app.drawing.schema.EmuSize;

public class PresetShadowEffect extends ModelBase {
	private ColorValue color = null;
	private String text = null;
	private EmuSize width = null;
	private AngleWrap rotation = null;	
	
	public ColorValue getColor() {
		return color;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public void setColor(ColorValue color) {
		this.color = color;		
	}
	
	public void setWidth(EmuSize width) {
		this.width = width;		
	}
	
	public void setRotation(AngleWrap rotation) {
		this.rotation = rotation;		
	}
	
	public String getText() {
		return text;
	}
	
	public EmuSize getWidth() {
		return width;
	}
	
	public AngleWrap getRotation() {
		return rotation;
	}
}
