package com.tf.thinkdroid.pdf.pdf;

import app.pdf.draw.IntRect;

/**
 * Where an image lands in device pixels: its bounding rectangle, the device position of its
 * origin, and its orientation (1 to 4 the quarter turns and flips, 5 anything else).
 */
class ImageBounds {
	final IntRect rect;
	final float originX;
	final float originY;
	final int orientation;

	ImageBounds(int left, int top, int width, int height, float originX, float originY, int orientation) {
		rect = new IntRect(left, top, width, height);
		this.originX = originX;
		this.originY = originY;
		this.orientation = orientation;
	}
}
