package com.tf.drawing;

/**
 * The width of the shape's coordinate space.
 */
public class WidthGuide extends Guide {

	private static final long serialVersionUID = 1L;

	public WidthGuide() {
		super(WIDTH, 0);
	}

	public WidthGuide(int value) {
		super(WIDTH, value);
	}
}
