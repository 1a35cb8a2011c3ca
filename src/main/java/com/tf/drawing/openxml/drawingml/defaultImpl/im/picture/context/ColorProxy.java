/*
 * Collects colour operations against a base colour, then builds a DrawingMLMSOColor carrying them,
 * so the operations added before toColor are the ones the result has.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * A colour with the colour operations (tint, shade ...) that apply to it.
 */
public class ColorProxy {

	public MSOColor color;
	protected GroupColorOperation colorOperations = new GroupColorOperation();

	public DrawingMLMSOColor toColor() {
		DrawingMLMSOColor result;
		if (this.color != null) {
			result = new DrawingMLMSOColor(this.color);
		} else {
			// Without a base colour, the result starts from the no-argument DrawingMLMSOColor.
			result = new DrawingMLMSOColor();
		}
		// This replaces any transforms copied from a DrawingMLMSOColor base, so that base's own
		// transforms are dropped rather than combined with the ones collected here.
		result.setColorOperation(colorOperations.copy());
		return result;
	}

	public void addColorOperation(IColorOperation color_operation) {
		colorOperations.add(color_operation);
	}
}
