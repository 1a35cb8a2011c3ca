package com.tf.drawing.util;

/** Single bits of the flag words of drawing records. */
public final class BitUtil {
	private BitUtil() {
	}

	/** The bit at the index (0 the lowest) of the value: 0 or 1. */
	public static int getBit(int value, int index) {
		return (value >>> index) & 1;
	}
}
