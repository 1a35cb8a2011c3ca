package com.tf.cvcalc.doc;

/**
 * A rule that holds where its formula is true.
 */
public class ExpressionRule extends DxfCondFmtRule {

	public ExpressionRule(int regionIndex) {
		super(regionIndex);
	}

	@Override
	public int getType() {
		return 1;
	}
}
