package com.tf.spreadsheet.doc.formula;

/**
 * Converts a value to a number. SkipException leaves the value out.
 */
public interface INumberConverter {
    double convert(Object value);

    /** internal tells a value that came from a reference or an array. */
    double convert(Object value, boolean internal);
}
