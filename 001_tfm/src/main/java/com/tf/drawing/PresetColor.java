package com.tf.drawing;

import java.awt.Color;

import tfm.color.NamedColors;

/**
 * A preset colour of DrawingML (prstClr), by name.
 */
public final class PresetColor {

	private final int rgb;

	private PresetColor(int rgb) {
		this.rgb = rgb;
	}

	/** The preset colour of the name; black for an unknown name. */
	public static PresetColor fromName(String name) {
		try {
			return new PresetColor(NamedColors.getColorValue(name) & 0xFFFFFF);
		} catch (RuntimeException e) {
			return new PresetColor(0);
		}
	}

	/** The colour as the drawing formats store it (red in the low byte). */
	public int getIndex() {
		Color c = new Color(rgb);
		return c.getRed() | c.getGreen() << 8 | c.getBlue() << 16;
	}
}
