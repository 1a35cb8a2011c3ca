package com.tf.cvcalc.doc;

/**
 * Rectange class to bounds 4 values with short data type.
 */
public class ShortBounds {
	/**
	 * Public fields with no checks; nothing keeps left at or below right.
	 */
	public short left;
	public short top;
	public short right;
	public short bottom;
}
