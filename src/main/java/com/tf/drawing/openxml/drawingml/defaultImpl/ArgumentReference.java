package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * The name of a guide or shape measure (w, h, hc ...) in a guide formula.
 */
public class ArgumentReference extends Formula {

	private final String name;

	public ArgumentReference(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
