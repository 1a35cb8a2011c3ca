package com.tf.drawing.util;

/**
 * Turns a picture's brightness and contrast on the scale of 0 to 100 (50 unchanged) into the
 * picture format's terms.
 */
public final class ImageAdjustments {

	private ImageAdjustments() {
	}

	/** -1 (black) to 1 (white), 0 unchanged. */
	public static double toBrightness(int brightness) {
		return (brightness - 50) / 50.0;
	}

	/** The gain less one: -1 (flat) up, 0 unchanged; 75 doubles the contrast. */
	public static double toContrast(int contrast) {
		double gain = contrast <= 50 ? contrast / 50.0 : 50.0 / (100 - Math.min(contrast, 99));
		return gain - 1;
	}
}
