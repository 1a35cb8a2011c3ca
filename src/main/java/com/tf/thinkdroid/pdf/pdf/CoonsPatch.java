package com.tf.thinkdroid.pdf.pdf;

/** A Coons or tensor-product patch: 4 x 4 control points and the colors of its corners. */
class CoonsPatch {
	float[][] x = new float[4][4];
	float[][] y = new float[4][4];
	GfxColor[][] color = {{new GfxColor(), new GfxColor()}, {new GfxColor(), new GfxColor()}};
}
