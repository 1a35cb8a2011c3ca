package com.tf.spreadsheet.doc.formula;

/**
 * The kinds of formulas: cell formulas, array formulas, defined names and shared formulas.
 */
public interface IFormulaType {
    byte FORMULA_CELL = 100;
    byte FORMULA_CELL_REF = 101;
    byte FORMULA_NAME = 102;
    byte FORMULA_CONDITION = 103;
    byte FORMULA_VALIDATION = 104;
    byte FORMULA_SHARED = 105;
}
