package com.tf.spreadsheet.doc;

/**
 * The size of a sheet: its last row and column.
 */
public interface SheetBase {
    short getMaxColumn();

    int getMaxRow();
}
