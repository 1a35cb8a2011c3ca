package com.tf.drawing;

/**
 * A shape list that tells its host when shapes are added or removed.
 */
public interface ShapeCollection extends ShapeList {

	void setHost(DrawingHost host);

	DrawingHost getHost();
}
