package com.tf.spreadsheet.doc.func;

/**
 * Ends a function's calculation with an error code (see IErr).
 */
public class FunctionException extends RuntimeException {
    private final byte errorType;

    public FunctionException(byte errorType) {
        super("error " + errorType, null, false, false);
        this.errorType = errorType;
    }

    public byte getErrorType() {
        return errorType;
    }
}
