package com.tf.cvcalc.doc;

/**
 * CVCell Bounds
 */
public class CVCellBounds {
    /** Row1 */
    int row1;

    /** Row Offset1 */
    short rowOffset1;

    /** Column1 */
    int col1;

    /** Column Offset1 */
    short colOffset1;

    /** Row2 */
    int row2;

    /** Row Offset2 */
    short rowOffset2;

    /** Column2 */
    int col2;

    /** Column Offset2 */
    short colOffset2;

    /**
     * Creates CVCellBounds.
     * 
     * @param row1 row1
     * @param rowOffset1 row offset1
     * @param col1 col1
     * @param colOffset1 col offset1
     * @param row2 row2
     * @param rowOffset2 row offset2
     * @param col2 col2
     * @param colOffset2 col offset2
     */
    public CVCellBounds(int row1, int rowOffset1, int col1, int colOffset1, int row2, int rowOffset2, int col2,
            int colOffset2) {

        // Each corner is a row and a column with an offset inside that cell. Offsets are narrowed
        // to short, so values outside -32768..32767 wrap.
        this.row1 = row1;
        this.rowOffset1 = (short) rowOffset1;
        this.col1 = col1;
        this.colOffset1 = (short) colOffset1;
        this.row2 = row2;
        this.rowOffset2 = (short) rowOffset2;
        this.col2 = col2;
        this.colOffset2 = (short) colOffset2;
    }

    /** Returns Col1. */
    public int getCol1() {
        return col1;
    }

    /** Returns Col2. */
    public int getCol2() {
        return col2;
    }

    /** Returns ColOffset1. */
    public short getColOffset1() {
        return colOffset1;
    }

    /** Returns ColOffset2. */
    public short getColOffset2() {
        return colOffset2;
    }

    /** Returns Row1. */
    public int getRow1() {
        return row1;
    }

    /** Returns Row2. */
    public int getRow2() {
        return row2;
    }

    /** Returns RowOffset1. */
    public short getRowOffset1() {
        return rowOffset1;
    }

    /** Returns RowOffset2. */
    public short getRowOffset2() {
        return rowOffset2;
    }

    /** Returns String. */
    @Override
    public String toString() {
        return new StringBuffer("[CVRCBounds] r1:").append(row1).append(" ro1:").append(rowOffset1).append(" c1:")
                .append(col1).append(" co1:").append(colOffset1).append(" r2:").append(row2).append(" ro2:")
                .append(rowOffset2).append(" c2:").append(col2).append(" co2:").append(colOffset2).toString();
    }

    /** The last row the bounds reach (row2). */
    public int getLastRow() {
        return row2;
    }

    public int getEndRow() {
        return row2;
    }

    /** The last column the bounds reach (col2). */
    public int getLastCol() {
        return col2;
    }

    /** The first column the bounds reach. */
    public int getStart() {
        return col1;
    }

    /** The last column the bounds reach. */
    public int getEnd() {
        return col2;
    }

    /** The offset into the last column, in 1/1024 of its width. */
    public int getEndOffset() {
        return colOffset2;
    }
}
