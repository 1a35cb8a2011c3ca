package com.tf.write.filter.drawing;

import com.tf.drawing.Shape;

/** A shape of a Word 97 document that is not a group, as the run that anchors it holds it. */
public class LeafShapeHolder extends VmlSimpleShape implements VmlDrawingShape {

	/** @param id the shape's id, which becomes its VML id ("_x0000_s" and the number) */
	public LeafShapeHolder(Shape shape, String id, boolean inline) {
		super(shape, inline);
		setId("_x0000_s" + id);
	}

	/** What an object in the shape stands for: a picture for a picture frame, else a shape. */
	public String getMetaType() {
		return getShape() != null && getShape().getShapeType() == 75 ? "Picture" : "Shape";
	}
}
