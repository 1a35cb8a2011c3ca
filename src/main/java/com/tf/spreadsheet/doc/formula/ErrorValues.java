package com.tf.spreadsheet.doc.formula;

/**
 * The error texts in alphabetical order.
 */
public final class ErrorValues {
    public static final String[] ERROR_CHARS = {"#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!"};

    private ErrorValues() {
    }
}
