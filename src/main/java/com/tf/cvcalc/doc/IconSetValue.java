package com.tf.cvcalc.doc;

/**
 * A threshold of an icon set; equal tells whether a value equal to it counts as reaching it.
 */
public class IconSetValue {

	public final CondFmtValue value;
	public final boolean equal;

	public IconSetValue(CondFmtValue value, boolean equal) {
		this.value = value;
		this.equal = equal;
	}
}
