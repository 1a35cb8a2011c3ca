package com.tf.cvcalc.doc;

/**
 * A threshold of a color scale, data bar or icon set: 1 number, 2 lowest value, 3 highest value,
 * 4 percent, 5 percentile, 7 formula; a number or a formula gives its value.
 */
public class CondFmtValue {

	public final int type;
	public final double value;
	public final byte[] formula;

	public CondFmtValue(int type, double value, byte[] formula) {
		this.type = type;
		this.value = value;
		this.formula = formula;
	}
}
