package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.color.operations.FloatColor;

/**
 * Turns a linear colour component given in thousandths of a percent (scrgbClr) into an sRGB
 * component from 0 to 255.
 */
public final class PercentConverter {

	private PercentConverter() {
	}

	public static int toUnit(Integer linear) {
		float f = Math.max(0f, Math.min(1f, linear.intValue() / 100000f));
		return Math.round(FloatColor.fromLinear(f) * 255);
	}
}
