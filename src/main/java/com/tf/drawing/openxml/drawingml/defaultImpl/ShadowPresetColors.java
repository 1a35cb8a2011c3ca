package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.color.operations.ColorOperations;

/**
 * The second colour of the preset shadows that have one (the double and the embossed shadows): the
 * shadow colour lightened.
 */
public final class ShadowPresetColors {

	private ShadowPresetColors() {
	}

	/** The second colour of the preset for the shadow colour, or null. */
	public static DrawingMLMSOColor getColor(int preset, DrawingMLMSOColor color) {
		if ((preset == 12 || preset == 13) && color != null) {
			DrawingMLMSOColor second = color.copy();
			second.addOperation(ColorOperations.tint(0.5f));
			return second;
		}
		return null;
	}
}
