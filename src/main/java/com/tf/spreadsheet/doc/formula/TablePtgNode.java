package com.tf.spreadsheet.doc.formula;

/**
 * The PTG_TBL token of a data table, naming its top left cell.
 */
public class TablePtgNode extends PtgNode {
    private final int row;
    private final int col;

    public TablePtgNode(int row, int col) {
        super(PTG_TBL);
        this.row = row;
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }
}
