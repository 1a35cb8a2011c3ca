/*
 * Supplies the fixed uppercase texts TRUE and FALSE, and picks the one that matches a boolean
 * value.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * The texts of the logical values.
 */
public final class LogicalValues {
    private LogicalValues() {
    }

    public static String getTrue() {
        return "TRUE";
    }

    public static String getFalse() {
        return "FALSE";
    }

    public static String toString(boolean b) {
        return b ? getTrue() : getFalse();
    }
}
