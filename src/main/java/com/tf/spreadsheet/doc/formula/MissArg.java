package com.tf.spreadsheet.doc.formula;

/**
 * An argument left out of a function call, such as the second one of IF(A1,,2).
 */
public final class MissArg {
    public static final MissArg MISS_ARG = new MissArg();

    private MissArg() {
    }

    @Override
    public String toString() {
        return "";
    }
}
