package com.tf.drawing;

/**
 * The list that holds the children of a group shape.
 */
public class ChildShapeList extends DefaultShapeList implements ShapeChildren {

	private static final long serialVersionUID = 1L;
}
