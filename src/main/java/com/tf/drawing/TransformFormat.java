package com.tf.drawing;

/**
 * The parameters of a mirrored copy drawn below a shape (its reflection): lengths in EMU, angles in
 * 60000ths of a degree, scales, opacities and positions in thousandths of a percent.
 */
public interface TransformFormat {

	/** Blur radius. */
	long getDimmingLevel();

	/** Direction in which the copy is moved off the shape. */
	int getRotationAngle();

	/** Distance of the copy from the shape. */
	long getPositionX();

	/** Where the copy is anchored on the shape (tl, t, tr, l, ctr, r, bl, b, br). */
	String getColor();

	/** Opacity at the start of the fade. */
	int getCropTop();

	/** Position of the start of the fade. */
	int getCropRight();

	/** Opacity at the end of the fade. */
	int getInsetLeft();

	/** Position of the end of the fade. */
	int getInsetBottom();

	/** Direction of the fade. */
	int getSpinAngle();

	int getScaleX();

	int getScaleY();

	int getSkewAngleX();

	/** Vertical skew. */
	int getTiltAngle();
}
