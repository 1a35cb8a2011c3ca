package com.tf.drawing.color.operations;

/**
 * One DrawingML colour transform (tint, shade, lumMod, alpha ...), applied to a colour.
 */
public interface IColorOperation {
	/** Changes the colour in place and returns it. */
	FloatColor apply(FloatColor color);

	IColorOperation copy();
}
