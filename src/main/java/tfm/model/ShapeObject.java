/*
 * Holds a style set, a cell, a DrawingBase and its own AutoShape, which the constructor creates.
 */
package tfm.model;

import com.tf.drawing.AutoShape;

public class ShapeObject extends ModelBase {
	private StyleSet styleSet = null;
	private CellSpec cell = null;
	private DrawingBase drawingBase = null;
	private AutoShape autoShape = null;
	
	public ShapeObject() {
		autoShape = new AutoShape();
	}
	
	public AutoShape getAutoShape() {
		if (autoShape == null) {
			autoShape = new AutoShape();
		}
		return autoShape;
	}
	
	public void setStyleSet(StyleSet styleSet) {
		this.styleSet = styleSet;
	}
	
	/**
	 * Copies the rotation from the given drawing's AutoShape, which that getter creates if absent.
	 * It reads the argument rather than the DrawingBase stored by setSpPr, and it throws
	 * NullPointerException when drawing is null.
	 */
	public void applyRotation(DrawingBase drawing) {
		getAutoShape().setRotation(drawing.getAutoShape().getRotation());
	}
	
	public void setSpPr(DrawingBase spPr) {
		this.drawingBase = spPr;
	}

	public void setCell(CellSpec cell) {
		this.cell = cell;
	}
}
