package com.tf.spreadsheet.doc.formula;

/**
 * A formula's text that does not compile (CVFormulaGenerator).
 */
public class FormulaException extends IllegalArgumentException {
    public FormulaException(String message) {
        super(message);
    }

    public FormulaException(String message, Throwable cause) {
        super(message, cause);
    }
}
