package com.tf.thinkdroid.pdf.pdf;

/** A point or vector in device pixels. */
class IntPoint {
	int x;
	int y;

	IntPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
