package com.tf.spreadsheet.doc;

/**
 * An argument whose value is computed when a function reads it.
 */
public interface ValueReference {
    Object getValue(CalcContext context);
}
