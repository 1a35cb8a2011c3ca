package com.tf.drawing;

/**
 * The page of a container that shapes are put on: an added shape is announced to the page's
 * listeners, an attached one (read from a file) is only placed.
 */
public interface DrawingPage {

	void addShape(Shape shape);

	void attachShape(Shape shape);
}
