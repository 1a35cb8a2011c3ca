package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The point of a shape that a shadow is anchored at ("tl", "t", "tr", "l", "ctr", "r", "bl", "b",
 * "br"), as fractions from the shape's centre.
 */
public final class ShadowOrigin {

	private static final String[] NAMES = { "tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br" };

	private final double x;
	private final double y;

	private ShadowOrigin(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** The origin of the name; the centre for an unknown one. */
	public static ShadowOrigin forName(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				return new ShadowOrigin(i % 3 * 0.5 - 0.5, i / 3 * 0.5 - 0.5);
			}
		}
		return new ShadowOrigin(0, 0);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
