package com.tf.drawing;

/**
 * The right or bottom edge of the shape (DrawingML "r", "b").
 */
public class FarEdgeReference extends Guide {

	private static final long serialVersionUID = 1L;

	public FarEdgeReference() {
		super(FAR_EDGE, 0);
	}

	public FarEdgeReference(int value) {
		super(FAR_EDGE, value);
	}
}
