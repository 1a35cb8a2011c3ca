package com.tf.drawing;

/**
 * A container of shapes that only lists them: adding a shape leaves the shape's own container as
 * it is (a selection of a slide's shapes).
 */
public class DefaultDrawingContainer extends DefaultShapeList {

	private static final long serialVersionUID = 1L;
}
