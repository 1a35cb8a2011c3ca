package com.tf.spreadsheet.doc;

/**
 * A cell as the sheet stores it.
 */
public class CVCell extends Cell {
    public CVCell() {
    }

    public CVCell(CellValue copy) {
        copyFrom(copy);
    }
}
