package com.tf.drawing.color.operations;

/**
 * A colour resolved to RGB, with its value as the drawing formats store it (red in the low byte).
 */
public class ResolvedColor {

	private final FloatColor color;

	public ResolvedColor(FloatColor color) {
		this.color = color;
	}

	public int getValue() {
		java.awt.Color c = color.toColor();
		return c.getRed() | c.getGreen() << 8 | c.getBlue() << 16;
	}
}
