package com.tf.spreadsheet.doc;

/**
 * A row as the viewport reads it (height and hidden state).
 */
public class RowInfo extends StyleWithProperties {
    public RowInfo(short height, short state, boolean rowData) {
        super(height, state, rowData);
    }

    public RowInfo(short height, short state, boolean rowData, int startCol, int endCol) {
        super(height, state, rowData, startCol, endCol);
    }

    public RowInfo(StyleWithProperties copy) {
        super(copy);
    }
}
