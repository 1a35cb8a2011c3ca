package com.tf.drawing.util;

/**
 * The 16.16 fixed point numbers of the binary drawing formats.
 */
public final class FixedPointUtil {

	private FixedPointUtil() {
	}

	public static double toDouble(int fixed) {
		return fixed / 65536.0;
	}
}
