package com.tf.drawing;

/**
 * One entry of a shape's formula list.
 */
public interface FormulaEntry {
	Formula getFormula();
}
