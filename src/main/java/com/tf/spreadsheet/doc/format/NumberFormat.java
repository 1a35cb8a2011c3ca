package com.tf.spreadsheet.doc.format;

/**
 * A number format of the book's format table.
 */
public class NumberFormat extends FormatRecord {
    public NumberFormat() {
    }

    public NumberFormat(String formatString) {
        super(formatString);
    }
}
