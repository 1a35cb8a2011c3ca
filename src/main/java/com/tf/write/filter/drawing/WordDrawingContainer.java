package com.tf.write.filter.drawing;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Shape;

/** The shapes of one part of a Word 97 document (the main text, or the headers and footers). */
public interface WordDrawingContainer extends DrawingContainer {

	/** Adds the shape at the end of the container's shapes and makes it the shape's container. */
	default void addShape(Shape shape) {
		add(shape);
	}
}
