package com.tf.spreadsheet.doc;

/**
 * A data table (what-if table) of a sheet: its range and its input cells. The type is 1 for a
 * table with one input cell and 2 for one with two.
 */
public class TableInfo {
    private final CVRange range;
    private final byte type;
    private final int inputRow;
    private final int inputCol;
    private final int secondInputRow;
    private final int secondInputCol;

    public TableInfo(CVRange range, byte type, int inputRow, int inputCol, int secondInputRow, int secondInputCol) {
        this.range = range;
        this.type = type;
        this.inputRow = inputRow;
        this.inputCol = inputCol;
        this.secondInputRow = secondInputRow;
        this.secondInputCol = secondInputCol;
    }

    public CVRange getRange() { return range; }
    public byte getType() { return type; }
    public int getInputRow() { return inputRow; }
    public int getInputCol() { return inputCol; }
    public int getSecondInputRow() { return secondInputRow; }
    public int getSecondInputCol() { return secondInputCol; }
}
