package com.tf.spreadsheet.doc.format;

/**
 * A number format of the book's format table.
 */
public class CellNumberFormat extends NumberFormat {
    public CellNumberFormat() {
    }

    public CellNumberFormat(String formatString) {
        super(formatString);
    }
}
