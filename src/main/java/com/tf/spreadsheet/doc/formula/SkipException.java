package com.tf.spreadsheet.doc.formula;

/**
 * Thrown by the parameter converters to leave a value out of a calculation.
 */
public class SkipException extends RuntimeException {
    public static final SkipException SKIP_EXCEPTION = new SkipException();

    private SkipException() {
        super(null, null, false, false);
    }
}
