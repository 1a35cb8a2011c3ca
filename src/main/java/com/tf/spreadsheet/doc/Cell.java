package com.tf.spreadsheet.doc;

/**
 * A cell of a row.
 */
public class Cell extends CellValue {
    public Cell() {
    }
}
