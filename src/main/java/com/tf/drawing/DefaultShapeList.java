package com.tf.drawing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shape list kept in an array list.
 */
public class DefaultShapeList implements ShapeList, DrawingContainer, Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Shape> shapes = new ArrayList<Shape>();

	@Override
	public int size() {
		return shapes.size();
	}

	@Override
	public Shape getShape(int index) {
		return get(index);
	}

	@Override
	public void addShape(Shape shape) {
		add(shape);
	}

	@Override
	public Shape get(int index) {
		return shapes.get(index);
	}

	@Override
	public void add(Shape shape) {
		shapes.add(shape);
	}

	@Override
	public void add(int index, Shape shape) {
		shapes.add(index, shape);
	}

	@Override
	public boolean remove(Shape shape) {
		return shapes.remove(shape);
	}

	@Override
	public int indexOf(Shape shape) {
		return shapes.indexOf(shape);
	}

	/** The list is its own container: a slide's shapes, or a selection of them. */
	@Override
	public ShapeList getShapeList() {
		return this;
	}

	@Override
	public Shape createShape(int shapeType, boolean allocateId, boolean applyDefaults) {
		Shape shape = new AutoShape();
		shape.setShapeType(shapeType);
		return shape;
	}

	/** Gives back the room the list holds beyond its shapes. */
	public void trimToSize() {
		if (shapes instanceof java.util.ArrayList) {
			((java.util.ArrayList) shapes).trimToSize();
		}
	}
}
