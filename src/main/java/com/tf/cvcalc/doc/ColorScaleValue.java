package com.tf.cvcalc.doc;

/**
 * A threshold of a color scale at a position of the scale.
 */
public class ColorScaleValue {

	public final CondFmtValue value;
	public final double position;

	public ColorScaleValue(CondFmtValue value, double position) {
		this.value = value;
		this.position = position;
	}
}
