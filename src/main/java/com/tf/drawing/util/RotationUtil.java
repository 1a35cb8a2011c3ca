package com.tf.drawing.util;

import java.awt.Rectangle;

/**
 * A shape turned by about a quarter (45 to 135 or 225 to 315 degrees) is stored with the bounds of
 * its turned box: width and height trade places about the same centre.
 */
public final class RotationUtil {
	private RotationUtil() {
	}

	/** Whether a shape with this rotation (in degrees) keeps turned bounds. */
	public static boolean needsSwap(double rotation) {
		double r = rotation % 360;
		if (r < 0) {
			r += 360;
		}
		return (r >= 45 && r < 135) || (r >= 225 && r < 315);
	}

	public static boolean needsRotatedBounds(double rotation) {
		return needsSwap(rotation);
	}

	/** Swaps the width and the height of r, keeping its centre. */
	public static void swapDimensions(Rectangle r) {
		int cx = r.x + r.width / 2;
		int cy = r.y + r.height / 2;
		int w = r.height;
		int h = r.width;
		r.setBounds(cx - w / 2, cy - h / 2, w, h);
	}

	/** The box of r turned by a quarter about its centre. */
	public static void rotateBounds(Rectangle r) {
		swapDimensions(r);
	}
}
