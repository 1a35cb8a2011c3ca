package com.tf.spreadsheet.doc;

import java.util.List;

/**
 * A block of cached cells of an external book's sheet: the rows startRow to endRow, beginning at
 * column, and their values (CellValueEntry) in order.
 */
public class ExternalCellBlock {
    private final int endRow;
    private final int startRow;
    private final int column;
    private final List values;

    public ExternalCellBlock(int endRow, int startRow, int column, List values) {
        this.endRow = endRow;
        this.startRow = startRow;
        this.column = column;
        this.values = values;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getColumn() {
        return column;
    }

    public List getValues() {
        return values;
    }
}
