package com.tf.spreadsheet.doc;

/**
 * The book as the formula and format code names it (see Book).
 */
public interface Calculator extends CalcContext {
}
