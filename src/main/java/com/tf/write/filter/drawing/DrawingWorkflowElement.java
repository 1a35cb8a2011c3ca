package com.tf.write.filter.drawing;

import com.tf.drawing.Shape;

/** A drawing of a Word 97 document as its reader asks it for the shape that stands for it. */
public interface DrawingWorkflowElement {

	/** The drawing's own shape (the page background of the main text), or null. */
	Shape getShape();
}
