package com.tf.cvcalc.doc;

/**
 * A rule comparing the cell's value with one or two formulas: operator 0 between, 1 not between,
 * 2 equal, 3 not equal, 4 greater, 5 less, 6 greater or equal, 7 less or equal.
 */
public class CellValueRule extends DxfCondFmtRule {

	private byte operator;

	public CellValueRule(int regionIndex) {
		super(regionIndex);
	}

	@Override
	public int getType() {
		return 0;
	}

	public void setOperator(byte operator) {
		this.operator = operator;
	}

	public byte getOperator() {
		return operator;
	}
}
