package com.tf.drawing;

/**
 * The shapes of a container, in drawing order.
 */
public interface ShapeList {

	int size();

	Shape get(int index);

	void add(Shape shape);

	void add(int index, Shape shape);

	boolean remove(Shape shape);

	int indexOf(Shape shape);

	default void addShape(Shape shape) {
		add(shape);
	}

	default int getCount() {
		return size();
	}

	default int getShapeCount() {
		return size();
	}

	default Shape getShape(int index) {
		return get(index);
	}

	default int getShapeType(int index) {
		return get(index).getShapeType();
	}
}
