/*
 * Wraps a DrawingML FloatColor in a new ResolvedColor and adds no transform of its own; the class
 * holds no state.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.color.operations.ResolvedColor;

/**
 * Resolves a colour read from DrawingML.
 */
public final class ColorResolver {

	private ColorResolver() {
	}

	public static ResolvedColor resolve(FloatColor color) {
		return new ResolvedColor(color);
	}
}
