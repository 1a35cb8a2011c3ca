package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The formulas that cells of a sheet share.
 */
public class AbstractFormulaManager {

	private final List<AbstractFormula> formulas = new ArrayList<AbstractFormula>();

	public void add(AbstractFormula formula) {
		formulas.add(formula);
	}

	/** The shared formula covering the cell, or null. */
	public AbstractFormula find(int row, int col) {
		for (AbstractFormula f : formulas) {
			if (f.contains(row, col)) {
				return f;
			}
		}
		return null;
	}

	public int getCount() {
		return formulas.size();
	}

	public void clear() {
		formulas.clear();
	}
}
