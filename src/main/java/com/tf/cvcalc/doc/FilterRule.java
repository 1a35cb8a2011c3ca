package com.tf.cvcalc.doc;

/**
 * A rule that holds for the top or bottom items (rank of them, or rank percent).
 */
public class FilterRule extends DxfCondFmtRule {

	public short filterLength;
	public boolean top;
	public boolean percent;
	public int rank;

	public FilterRule(int regionIndex) {
		super(regionIndex);
	}

	@Override
	public int getType() {
		return 4;
	}
}
