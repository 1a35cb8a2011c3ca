package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * A number in a guide formula.
 */
public class ArgumentLiteral extends Formula {

	private final double value;

	public ArgumentLiteral(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
