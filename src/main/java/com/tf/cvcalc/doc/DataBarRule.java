package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.IndexPair;

/**
 * A rule drawing a bar in each cell, as long as the value is between its lowest and highest.
 */
public class DataBarRule extends CondFmtRule {

	public boolean rightToLeft;
	public boolean showValue = true;
	public int minLength;
	public int maxLength;
	public IndexPair color;
	public CondFmtValue minValue;
	public CondFmtValue maxValue;

	public DataBarRule(int regionIndex) {
		super(regionIndex);
	}

	@Override
	public int getType() {
		return 3;
	}
}
