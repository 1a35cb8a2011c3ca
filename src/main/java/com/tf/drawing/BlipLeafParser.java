package com.tf.drawing;

/**
 * The width of the shape (DrawingML "w").
 */
public class BlipLeafParser extends Guide {

	private static final long serialVersionUID = 1L;

	public BlipLeafParser() {
		super(WIDTH, 0);
	}

	public BlipLeafParser(int value) {
		super(WIDTH, value);
	}
}
