package com.tf.cvcalc.doc;

/**
 * A shape that keeps its place in the drawing order of its sheet.
 */
public interface OrderedShape {

	void setZOrder(int zOrder);

	int getZOrder();
}
