package com.tf.thinkdroid.pdf.pdf;

/** A point or vector in floating point. */
class FloatPoint {
	float x;
	float y;

	FloatPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
