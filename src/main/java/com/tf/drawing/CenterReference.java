package com.tf.drawing;

/**
 * The horizontal or vertical centre of the shape (DrawingML "hc", "vc").
 */
public class CenterReference extends Guide {

	private static final long serialVersionUID = 1L;

	public CenterReference() {
		super(CENTER, 0);
	}

	public CenterReference(int value) {
		super(CENTER, value);
	}
}
