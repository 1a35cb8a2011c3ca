package com.tf.drawing.util;

/**
 * Converts the lengths of drawings: EMU (914400 an inch) to points, twips and pixels of the screen.
 */
public final class UnitConverter {

	/** Pixels per inch of the screen that drawings are shown on. */
	public static float dpi = 96;

	private UnitConverter() {
	}

	/** EMU to pixels. */
	public static float toPixels(long emu) {
		return emu * dpi / 914400f;
	}

	/** Pixels as they are drawn; drawings are not zoomed here. */
	public static float scalePixels(float pixels) {
		return pixels;
	}

	/** EMU to twips (1440 an inch), the unit of text insets and effect sizes. */
	public static int convertLength(long emu) {
		return (int) Math.round(emu / 635.0);
	}

	/** A line width stored in EMU, in points. */
	public static double convertLineWidth(long emu) {
		return emu / 12700.0;
	}
}
