package com.tf.spreadsheet.doc;

/**
 * A block of rows of a sheet.
 */
public class CellFormatArray extends PropertyLookupState {
    public CellFormatArray() {
    }

    public CellFormatArray(boolean rowData) {
        super(rowData);
    }
}
