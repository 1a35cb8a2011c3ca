package com.tf.spreadsheet.doc.format;

/**
 * The number format table of a book.
 */
public class FormatList extends FormatManager {
    public FormatList() {
    }
}
