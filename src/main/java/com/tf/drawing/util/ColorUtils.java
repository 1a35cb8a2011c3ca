package com.tf.drawing.util;

/**
 * Index of a rectangle alignment name as effects use it.
 */
public final class ColorUtils {

	private static final String[] ALIGNMENTS = { "tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br" };

	private ColorUtils() {
	}

	/** tl 0, t 1, tr 2, l 3, ctr 4, r 5, bl 6, b 7, br 8; an unknown or missing name is b. */
	public static int toInt(String alignment) {
		for (int i = 0; i < ALIGNMENTS.length; i++) {
			if (ALIGNMENTS[i].equals(alignment)) {
				return i;
			}
		}
		return 7;
	}
}
