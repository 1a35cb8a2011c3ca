package com.tf.spreadsheet.doc;

/**
 * A block of rows of a sheet.
 */
public class FormatArray extends CellFormatArray {
    public FormatArray() {
    }

    public FormatArray(boolean rowData) {
        super(rowData);
    }
}
