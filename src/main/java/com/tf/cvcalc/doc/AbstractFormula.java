package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A formula that several cells share (a shared or array formula): the cells it covers and its
 * compiled form.
 */
public abstract class AbstractFormula {

	protected CVRange range;
	protected byte[] formula;

	protected AbstractFormula(CVRange range, byte[] formula) {
		this.range = range;
		this.formula = formula;
	}

	public CVRange getRange() {
		return range;
	}

	public byte[] getFormula() {
		return formula;
	}

	public void setFormula(byte[] formula) {
		this.formula = formula;
	}

	public boolean contains(int row, int col) {
		return range != null && range.containsCell(row, col);
	}
}
