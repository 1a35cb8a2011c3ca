package com.tf.cvcalc.doc;

/**
 * A rule that shows a differential format of the book (by its index) when it holds.
 */
public abstract class DxfCondFmtRule extends CondFmtRule {

	/** The index of the differential format, or -1. */
	public int dxfIndex = -1;

	protected DxfCondFmtRule(int regionIndex) {
		super(regionIndex);
	}

	@Override
	public boolean hasFormat() {
		return dxfIndex >= 0;
	}
}
