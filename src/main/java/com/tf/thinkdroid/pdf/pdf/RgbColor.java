package com.tf.thinkdroid.pdf.pdf;

/**
 * A color in RGB, each component in 16.16 fixed point (65536 is full intensity).
 */
class RgbColor {
	int red;
	int green;
	int blue;

	RgbColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
