package com.tf.cvcalc.doc;

/**
 * A conditional formatting rule of a sheet: which region it applies to, its priority and flags,
 * its formulas (in the file's token form) and, by kind, what it tests and shows.
 */
public abstract class CondFmtRule {

	public boolean enabled = true;
	public short priority;
	public int regionIndex;
	public int ruleId;
	public boolean stopIfTrue;
	public boolean stopEvaluation;
	public int templateIndex;
	public CondFmtTemplateParams templateParams;
	protected boolean topBottom;
	protected byte[] formula1;
	protected byte[] formula2;
	protected byte[] formula3;
	protected int externSheetIndex = -1;

	protected CondFmtRule(int regionIndex) {
		this.regionIndex = regionIndex;
	}

	/** 0 cell value, 1 expression, 2 color scale, 3 data bar, 4 top/bottom filter, 5 icon set. */
	public abstract int getType();

	/** Whether the rule shows a differential format of the book. */
	public boolean hasFormat() {
		return false;
	}

	public void setTopBottom(boolean topBottom) {
		this.topBottom = topBottom;
	}

	public boolean isTopBottom() {
		return topBottom;
	}

	public void setStopEvaluation(boolean stop) {
		stopEvaluation = stop;
	}

	public void setFormula1(byte[] f) {
		formula1 = f;
	}

	public void setFormula2(byte[] f) {
		formula2 = f;
	}

	public void setFormula3(byte[] f) {
		formula3 = f;
	}

	public byte[] getFormula1() {
		return formula1;
	}

	public byte[] getFormula2() {
		return formula2;
	}

	public byte[] getFormula3() {
		return formula3;
	}

	public void setExternSheetIndex(int index) {
		externSheetIndex = index;
	}

	public int getExternSheetIndex() {
		return externSheetIndex;
	}
}
