package com.tf.spreadsheet.doc.format;

/**
 * A number format of the book's format table.
 */
public class FormatRecord extends NumFormat {
    public FormatRecord() {
    }

    public FormatRecord(String formatString) {
        super(formatString);
    }
}
