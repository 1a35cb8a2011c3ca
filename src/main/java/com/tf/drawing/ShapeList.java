/*
 * Declares the index-based list operations of a shape container and builds the rest as default
 * methods on top of them. These are alias getters and an alias adder, a type lookup by index, and
 * a sort that rebuilds the list through remove and add.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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

	/** Puts the shapes in the given order. */
	default void sort(Comparator<? super Shape> order) {
		List<Shape> shapes = new ArrayList<Shape>();
		for (int i = 0; i < size(); i++) {
			shapes.add(get(i));
		}
		shapes.sort(order);
		// Every shape is removed and then appended again in sorted order. An implementation that
		// notifies on each change, such as ShapeCollectionImpl, therefore fires one removal and
		// one addition per shape.
		for (Shape shape : shapes) {
			remove(shape);
		}
		for (Shape shape : shapes) {
			add(shape);
		}
	}
}
