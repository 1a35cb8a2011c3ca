/*
 * Extends BoxSpec with first and second TextRange values, a matching first and second ColorWrapper
 * color, a ReferenceRecord, an EmuLength length, EmuSize width and height, and a name. Every field
 * starts null and is filled only by its setter. The first and second values and their colors are
 * separate fields, so setting one leaves the others untouched.
 */
package tfm.model;

import app.drawing.schema.EmuLength;
import app.drawing.schema.EmuSize;

public class Shape3DProperties extends BoxSpec {
	private TextRange first = null;
	private TextRange second = null;
	private ColorWrapper firstColor = null;
	private ColorWrapper secondColor = null;
	private ReferenceRecord reference = null;
	private EmuLength length = null;
	private EmuSize width = null;
	private EmuSize height = null;
	private String name = null;
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setReference(ReferenceRecord reference) {
		this.reference = reference;
	}
	
	public void setFirst(TextRange first) {
		this.first = first;		
	}
	
	public void setFirstColor(ColorWrapper firstColor) {
		this.firstColor = firstColor;
	}
	
	public void setLength(EmuLength length) {
		this.length = length;		
	}
	
	public void setWidth(EmuSize width) {
		this.width = width;
	}
	
	public void setSecond(TextRange second) {
		this.second = second;		
	}
	
	public void setSecondColor(ColorWrapper secondColor) {
		this.secondColor = secondColor;
	}
	
	public void setHeight(EmuSize height) {
		this.height = height;		
	}
}
