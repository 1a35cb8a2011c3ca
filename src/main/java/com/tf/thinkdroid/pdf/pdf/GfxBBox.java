/*
 * A rectangle given by its minimum and maximum corners in floating point; clone copies the four
 * values into a new box.
 */
package com.tf.thinkdroid.pdf.pdf;

/** A bounding box in floating point. */
class GfxBBox implements Cloneable {
	float xMin;
	float yMin;
	float xMax;
	float yMax;

	GfxBBox(float xMin, float yMin, float xMax, float yMax) {
		this.xMin = xMin;
		this.yMin = yMin;
		this.xMax = xMax;
		this.yMax = yMax;
	}

	@Override
	public Object clone() {
		return new GfxBBox(xMin, yMin, xMax, yMax);
	}
}
