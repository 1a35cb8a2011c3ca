package com.tf.drawing.color.operations;

/**
 * One DrawingML colour transform (tint, shade, lumMod, alpha ...), applied to a colour.
 */
public interface IColorOperation {
	FloatColor apply(FloatColor color);

	IColorOperation copy();
}
