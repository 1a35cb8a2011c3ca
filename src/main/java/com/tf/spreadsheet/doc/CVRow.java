/*
 * A sheet row that adds nothing to RowInfo; each constructor passes its arguments straight to
 * RowInfo.
 */
package com.tf.spreadsheet.doc;

/**
 * A row of a sheet.
 */
public class CVRow extends RowInfo {
    public CVRow(short height, short state, boolean rowData) {
        super(height, state, rowData);
    }

    public CVRow(short height, short state, boolean rowData, int startCol, int endCol) {
        super(height, state, rowData, startCol, endCol);
    }

    public CVRow(StyleWithProperties copy) {
        super(copy);
    }
}
