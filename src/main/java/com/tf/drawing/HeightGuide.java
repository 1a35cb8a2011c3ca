package com.tf.drawing;

/**
 * The height of the shape's coordinate space.
 */
public class HeightGuide extends Guide {

	private static final long serialVersionUID = 1L;

	public HeightGuide() {
		super(HEIGHT, 0);
	}

	public HeightGuide(int value) {
		super(HEIGHT, value);
	}
}
