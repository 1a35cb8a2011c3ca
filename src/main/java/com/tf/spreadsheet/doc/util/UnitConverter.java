package com.tf.spreadsheet.doc.util;

/**
 * Converts the sheet's twips (row heights, shape sizes) to pixels at the screen's resolution.
 */
public final class UnitConverter {

	private UnitConverter() {
	}

	/** Twips to pixels, rounded down. */
	public static int toPixels(int twips) {
		return TwipsConverter.twipsToDeviceUnits(twips);
	}

	public static int toPixels(short twips) {
		return toPixels((int) twips);
	}

	/** Twips to pixels without rounding. */
	public static double toPixelsPrecise(int twips) {
		return twips * (double) TwipsConverter.twipsPerInch / 1440d;
	}

	/** Pixels to twips. */
	public static int toTwips(int pixels) {
		return TwipsConverter.deviceToTwips(pixels);
	}
}
