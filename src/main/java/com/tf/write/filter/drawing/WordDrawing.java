package com.tf.write.filter.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IDrawingGroup;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;

/**
 * One drawing of a Word 97 document (the records of one drawing container): its shapes, and the
 * background shape that only the main text's drawing has.
 */
public class WordDrawing implements WordDrawingContainer, DrawingWorkflowElement {
	private final WordDrawingGroup group;
	private final ShapeList shapes = new DefaultShapeList();
	private Shape mainShape;
	private long tag;

	public WordDrawing(WordDrawingGroup group) {
		this.group = group;
	}

	public ShapeList getShapes() {
		return shapes;
	}

	@Override
	public ShapeList getShapeList() {
		return shapes;
	}

	/** The background shape of the drawing, or null when it has none. */
	public Shape getMainShape() {
		return mainShape;
	}

	public void setMainShape(Shape shape) {
		mainShape = shape;
	}

	@Override
	public Shape getShape() {
		return mainShape;
	}

	public long getTag() {
		return tag;
	}

	public void setTag(long tag) {
		this.tag = tag;
	}

	/** The document whose pictures the shapes show. */
	@Override
	public DrawingDocument getDocument() {
		return group;
	}

	@Override
	public IDrawingGroup getDrawingGroup() {
		return group;
	}

	@Override
	public Shape createShape(int shapeType, boolean allocateId, boolean applyDefaults) {
		AutoShape shape = new AutoShape(shapeType);
		shape.setContainer(this);
		return shape;
	}
}
