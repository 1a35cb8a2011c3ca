package com.tf.drawing;

/**
 * The height of the shape (DrawingML "h").
 */
public class HeightReference extends Guide {

	private static final long serialVersionUID = 1L;

	public HeightReference() {
		super(HEIGHT, 0);
	}

	public HeightReference(int value) {
		super(HEIGHT, value);
	}
}
