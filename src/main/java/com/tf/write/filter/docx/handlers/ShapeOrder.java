package com.tf.write.filter.docx.handlers;

import com.tf.drawing.Shape;

import java.util.Comparator;

/** Orders shapes by the order key that the reader gave them (Shape.ORDER_KEY); shapes without one come last. */
class ShapeOrder implements Comparator<Shape> {

	@Override
	public int compare(Shape a, Shape b) {
		return Long.compare(key(a), key(b));
	}

	private static long key(Shape shape) {
		return shape.isDefined(Shape.ORDER_KEY) ? ((Long) shape.get(Shape.ORDER_KEY)).longValue() : Long.MAX_VALUE;
	}
}
