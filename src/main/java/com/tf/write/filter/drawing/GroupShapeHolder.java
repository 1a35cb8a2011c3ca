package com.tf.write.filter.drawing;

import com.tf.drawing.Shape;

/** A group of a Word 97 document's drawing and the holders of the shapes in it. */
public class GroupShapeHolder extends VmlGroupShape implements VmlDrawingShape {

	/** @param id the group's shape id, which becomes its VML id ("_x0000_s" and the number) */
	public GroupShapeHolder(Shape shape, String id) {
		super(shape, "_x0000_s" + id);
	}

	public void addGroup(GroupShapeHolder group) {
		addChild(group);
	}

	public void addShape(LeafShapeHolder shape) {
		addChild(shape);
	}
}
