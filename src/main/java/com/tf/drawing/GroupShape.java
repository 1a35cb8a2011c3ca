package com.tf.drawing;

import java.awt.Color;

/**
 * A shape that holds other shapes. Its children are placed in its coordinate space; their bounds
 * are usually {@link ChildBounds}.
 */
public class GroupShape extends ShapeProperties implements DrawingContainer {

	private static final long serialVersionUID = 1L;

	private ChildShapeList children = new ChildShapeList();

	public GroupShape() {
		setShapeType(0);
	}

	public ChildShapeList getChildren() {
		return children;
	}

	/** Takes the list as the group's children. */
	public void setChildren(ChildShapeList children) {
		this.children = children;
	}

	public ChildShapeList getChildShapes() {
		return children;
	}

	/** The group as the container of its shapes. */
	public DrawingContainer getGroupContainer() {
		return this;
	}

	public DrawingContainer getDrawingContainer() {
		return this;
	}

	@Override
	public ShapeList getShapeList() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	public Shape getChild(int index) {
		return children.get(index);
	}

	/** Adds the shape as the last child and makes this group its container. */
	public void addShape(Shape shape) {
		children.add(shape);
		shape.setContainer(this);
	}

	public void removeShape(Shape shape) {
		children.remove(shape);
	}

	@Override
	public DrawingContainer getParentContainer() {
		return getContainer();
	}

	@Override
	public Shape getParentShape() {
		return this;
	}

	@Override
	public Color getColor(int index) {
		return getContainer() != null ? getContainer().getColor(index) : null;
	}

	@Override
	public Shape createShape(int shapeType, boolean allocateId, boolean applyDefaults) {
		Shape shape;
		if (getContainer() != null) {
			shape = getContainer().createShape(shapeType, allocateId, applyDefaults);
		} else {
			shape = new AutoShape();
			shape.setShapeType(shapeType);
		}
		shape.setContainer(this);
		return shape;
	}

	@Override
	protected FormatProperties copyFormat(FormatProperties copied) {
		GroupShape copy = (GroupShape) super.copyFormat(copied);
		copy.children = new ChildShapeList();
		for (int i = 0; i < children.size(); i++) {
			copy.addShape(children.get(i).copy());
		}
		return copy;
	}
}
