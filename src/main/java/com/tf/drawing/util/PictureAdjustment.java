package com.tf.drawing.util;

/**
 * Turns a picture's black level and gain, given in percent with 50 as "unchanged", into the 16.16
 * fixed-point values that a BlipFormat keeps (a brightness offset and a contrast factor).
 */
public final class PictureAdjustment {

	private PictureAdjustment() {
	}

	/** 0 to 100 percent onto a brightness offset of -0.5 to 0.5. */
	public static int fromBlackLevel(int percent) {
		return (int) Math.round((percent - 50) / 100.0 * 65536);
	}

	/**
	 * 0 to 100 percent onto a contrast factor: up to 50 linearly onto 0 to 1, above it onto
	 * 1 / (2 (1 - p)), so 75 gives 2; 100 gives the largest factor that the value holds.
	 */
	public static int fromGain(int percent) {
		double p = percent / 100.0;
		double factor = p <= 0.5 ? p * 2 : p >= 1 ? 32767 : 1 / (2 * (1 - p));
		return (int) Math.round(Math.min(factor, 32767) * 65536);
	}
}
