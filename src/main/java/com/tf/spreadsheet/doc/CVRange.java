/*
 * Holds a rectangular block of rows and columns, a relative/absolute flag for each bound and an
 * operand class, and answers containment, overlap, intersection and union questions about it.
 * Bounds are stored as given. The count getters use absolute differences, so they work either way
 * round. The contains and overlap tests assume row1 <= row2 and col1 <= col2, which normalize
 * establishes. The many getters and setters are aliases over the same four int fields. Copies
 * carry the flags and the class, but equals and hashCode compare only the four bounds.
 */
package com.tf.spreadsheet.doc;

/**
 * A rectangular cell range: rows row1..row2 and columns col1..col2, both ends included, with a
 * relative or absolute flag on each bound (as in $A$1) and the operand class of the formula token
 * it came from.
 */
public class CVRange implements Cloneable, RangeRef {
    /** Operand class of a reference token (ptg ids 0x24..0x3F). */
    public static final byte CLASS_REFERENCE = 0x20;

    protected int row1;
    protected int col1;
    protected int row2;
    protected int col2;
    /**
     * Every bound starts relative; only the flagged constructor or the relative setters make one
     * absolute.
     */
    protected boolean row1Relative = true;
    protected boolean col1Relative = true;
    protected boolean row2Relative = true;
    protected boolean col2Relative = true;
    /**
     * Once set through setClassType, only the bits 0x60 can be present here.
     */
    protected byte classType = CLASS_REFERENCE;

    public CVRange() {
    }

    /**
     * Leaves all four flags relative and the class a reference, so the result reads like A1:B2
     * with no $ signs.
     */
    public CVRange(int row1, int col1, int row2, int col2) {
        this.row1 = row1;
        this.col1 = col1;
        this.row2 = row2;
        this.col2 = col2;
    }

    /** The flags tell absolute bounds: true for $ in $A$1. */
    public CVRange(boolean absRow1, int row1, boolean absCol1, int col1, boolean absRow2, int row2,
                   boolean absCol2, int col2) {
        this(row1, col1, row2, col2);
        // The arguments say absolute and the fields say relative, so each flag is inverted:
        // absRow1 true, as for $A$1, stores row1Relative false.
        this.row1Relative = !absRow1;
        this.col1Relative = !absCol1;
        this.row2Relative = !absRow2;
        this.col2Relative = !absCol2;
    }

    /**
     * Copies through set, so bounds, flags and class all come from other.
     */
    public CVRange(CVRange other) {
        set(other);
    }

    public void set(CVRange other) {
        row1 = other.row1;
        col1 = other.col1;
        row2 = other.row2;
        col2 = other.col2;
        row1Relative = other.row1Relative;
        col1Relative = other.col1Relative;
        row2Relative = other.row2Relative;
        col2Relative = other.col2Relative;
        classType = other.classType;
    }

    /**
     * Unlike set(CVRange), this changes only the bounds and leaves the flags and class as they
     * were.
     */
    public void set(int row1, int col1, int row2, int col2) {
        this.row1 = row1;
        this.col1 = col1;
        this.row2 = row2;
        this.col2 = col2;
    }

    /**
     * CVRange3D and CVRange3DErr override this, so a copy keeps the subclass type and its sheet
     * fields.
     */
    public CVRange copy() {
        return new CVRange(this);
    }

    @Override
    public Object clone() {
        // Delegates to copy instead of Object.clone, so it never throws CloneNotSupportedException
        // and follows the subclass override.
        return copy();
    }

    // bounds, under the names the callers use
    public int getRow1() { return row1; }
    public int getFirstRow() { return row1; }
    public int getTop() { return row1; }
    public int getTopRow() { return row1; }
    public int getStartRow() { return row1; }
    public int getBeginRow() { return row1; }
    public int a() { return row1; }

    public int getCol1() { return col1; }
    public int getFirstCol() { return col1; }
    public int getFirstColumn() { return col1; }
    public int getLeft() { return col1; }
    public int getLeftCol() { return col1; }
    public int getStartCol() { return col1; }
    public int getStartColumn() { return col1; }
    public int getBeginColumn() { return col1; }
    public int b() { return col1; }

    public int getRow2() { return row2; }
    public int getLastRow() { return row2; }
    public int getBottom() { return row2; }
    public int getEndRow() { return row2; }
    public int c() { return row2; }

    public int getCol2() { return col2; }
    public int getLastCol() { return col2; }
    public int getLastColumn() { return col2; }
    public int getRight() { return col2; }
    public int getEndCol() { return col2; }
    public int getEndColumn() { return col2; }
    public int d() { return col2; }

    /**
     * Math.abs counts reversed bounds too: row1 5 and row2 2 give 4 rows, and equal rows give 1.
     */
    public int getRowCount() { return Math.abs(row2 - row1) + 1; }
    public int getHeight() { return getRowCount(); }
    public int getColCount() { return Math.abs(col2 - col1) + 1; }
    public int getColumnCount() { return getColCount(); }
    public int getWidth() { return getColCount(); }

    public void setRow1(int row) { row1 = row; }
    public void setCol1(int col) { col1 = col; }
    public void setRow2(int row) { row2 = row; }
    public void setCol2(int col) { col2 = col; }
    /** Moves the first row, keeping the last row. */
    public void adjustRow1(int row) { row1 = row; }
    public void setColumns(int first, int last) { col1 = first; col2 = last; }
    public void setFirstRow(int row) { row1 = row; }
    public void setLastRow(int row) { row2 = row; }
    public void setEndRow(int row) { row2 = row; }
    public void setEndColumn(int col) { col2 = col; }

    /** Whether the range spans every row of the sheet (whole columns). */
    public boolean isWholeColumn(SheetBase sheet) {
        // Uses >= so a last row at or past sheet.getMaxRow still counts as reaching the end.
        return row1 == 0 && row2 >= sheet.getMaxRow();
    }

    /** Whether the range spans every column of the sheet (whole rows). */
    public boolean isWholeRow(SheetBase sheet) {
        return col1 == 0 && col2 >= sheet.getMaxColumn();
    }
    public void setFirstCol(int col) { col1 = col; }
    public void setLastCol(int col) { col2 = col; }

    /** Sets both rows to row. */
    public void setRow(int row) {
        row1 = row;
        row2 = row;
    }

    public void setRows(int first, int last) {
        row1 = first;
        row2 = last;
    }

    public void setCols(int first, int last) {
        col1 = first;
        col2 = last;
    }

    public boolean isRow1Relative() { return row1Relative; }
    public boolean isFirstRowRelative() { return row1Relative; }
    public boolean isCol1Relative() { return col1Relative; }
    public boolean isFirstColRelative() { return col1Relative; }
    public boolean isRow2Relative() { return row2Relative; }
    public boolean isLastRowRelative() { return row2Relative; }
    public boolean isCol2Relative() { return col2Relative; }
    public boolean isLastColRelative() { return col2Relative; }

    public void setRow1Relative(boolean b) { row1Relative = b; }
    public void setCol1Relative(boolean b) { col1Relative = b; }
    public void setRow2Relative(boolean b) { row2Relative = b; }
    public void setCol2Relative(boolean b) { col2Relative = b; }

    public void setRelative(boolean r1, boolean c1, boolean r2, boolean c2) {
        row1Relative = r1;
        col1Relative = c1;
        row2Relative = r2;
        col2Relative = c2;
    }

    /** The operand class of the token (reference 0x20, value 0x40, array 0x60). */
    public void setClassType(byte ptg) {
        // Keeps only the class bits of the token id: 0x44 gives 0x40, 0x24 gives 0x20, and 0x05
        // gives 0.
        classType = (byte) (ptg & 0x60);
    }

    public byte getClassType() {
        return classType;
    }

    /** Makes this range a reference operand. */
    public void toReference() {
        classType = CLASS_REFERENCE;
    }

    public boolean isReference() {
        // A class of 0, from a token with neither class bit set, is not a reference.
        return classType == CLASS_REFERENCE;
    }

    public boolean isSingleCell() {
        return row1 == row2 && col1 == col2;
    }

    public boolean isSingleColumn() {
        return col1 == col2;
    }

    public boolean isSingleRow() {
        return row1 == row2;
    }

    public boolean containsRow(int row) {
        // Both ends are inclusive. If row1 > row2, no row passes, so normalize first when bounds
        // may be reversed.
        return row1 <= row && row <= row2;
    }

    public boolean containsCol(int col) {
        return col1 <= col && col <= col2;
    }

    public boolean containsCell(int row, int col) {
        return containsRow(row) && containsCol(col);
    }

    public boolean containsRows(int first, int last) {
        // True when the whole span first..last lies inside: rows 2..10 contain 3..5 but not 1..5.
        return row1 <= first && last <= row2;
    }

    public boolean containsCols(int first, int last) {
        return col1 <= first && last <= col2;
    }

    public boolean containsRows(CVRange r) {
        return containsRows(r.row1, r.row2);
    }

    public boolean containsCols(CVRange r) {
        return containsCols(r.col1, r.col2);
    }

    public boolean containsArea(int r1, int c1, int r2, int c2) {
        return containsRows(r1, r2) && containsCols(c1, c2);
    }

    /** Whether the cell at column col, row row lies in the range (note: column first). */
    public boolean contains(int col, int row) {
        // The arguments swap into containsCell(row, col); a caller passing the row first tests the
        // mirrored cell.
        return containsCell(row, col);
    }
    public boolean contains(CVRange r) {
        return containsArea(r.row1, r.col1, r.row2, r.col2);
    }

    public boolean overlapsRows(int first, int last) {
        // Two inclusive spans overlap when each starts no later than the other ends: 2..5 and 5..8
        // share row 5, while 2..5 and 6..8 share nothing.
        return row1 <= last && first <= row2;
    }

    public boolean overlapsCols(int first, int last) {
        return col1 <= last && first <= col2;
    }

    public boolean overlapsRows(CVRange r) {
        return overlapsRows(r.row1, r.row2);
    }

    public boolean overlapsCols(CVRange r) {
        return overlapsCols(r.col1, r.col2);
    }

    public boolean intersectsArea(int r1, int c1, int r2, int c2) {
        return overlapsRows(r1, r2) && overlapsCols(c1, c2);
    }

    public boolean intersects(CVRange r) {
        return intersectsArea(r.row1, r.col1, r.row2, r.col2);
    }

    public boolean matchesRows(int first, int last) {
        return row1 == first && row2 == last;
    }

    public boolean matchesCols(int first, int last) {
        return col1 == first && col2 == last;
    }

    /** True when this range's columns lie within r's columns. */
    public boolean isColsInside(CVRange r) {
        // The roles reverse here: r is asked whether it contains this range's columns.
        return r.containsCols(this);
    }

    /** True when this range's rows lie within r's rows. */
    public boolean isRowsInside(CVRange r) {
        return r.containsRows(this);
    }

    /** Sets this range to the intersection of a and b; the result may be empty (row1 > row2). */
    public void setIntersection(CVRange a, CVRange b) {
        // Rows 1..5 and 4..9 give 4..5. Rows 1..3 and 6..8 give row1 6 and row2 3, an empty result
        // that callers must check. Flags and class are not touched.
        row1 = Math.max(a.row1, b.row1);
        col1 = Math.max(a.col1, b.col1);
        row2 = Math.min(a.row2, b.row2);
        col2 = Math.min(a.col2, b.col2);
    }

    /** Grows this range to cover r as well. */
    public void union(CVRange r) {
        // Takes the bounding box, not a true union: rows 1..3 and 6..8 give 1..8, which takes in
        // rows 4..5 covered by neither. Flags are kept.
        row1 = Math.min(row1, r.row1);
        col1 = Math.min(col1, r.col1);
        row2 = Math.max(row2, r.row2);
        col2 = Math.max(col2, r.col2);
    }

    /** Orders the bounds so that row1 <= row2 and col1 <= col2. */
    public void normalize() {
        // Each flag swaps along with its value so it stays with its bound: row1 7 relative and
        // row2 2 absolute become row1 2 absolute and row2 7 relative.
        if (row1 > row2) {
            int t = row1; row1 = row2; row2 = t;
            boolean b = row1Relative; row1Relative = row2Relative; row2Relative = b;
        }
        if (col1 > col2) {
            int t = col1; col1 = col2; col2 = t;
            boolean b = col1Relative; col1Relative = col2Relative; col2Relative = b;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CVRange)) {
            return false;
        }
        CVRange r = (CVRange) o;
        // Flags and class are ignored, so A1 and $A$1 compare equal.
        return row1 == r.row1 && col1 == r.col1 && row2 == r.row2 && col2 == r.col2;
    }

    @Override
    public int hashCode() {
        // Built from the same four fields that equals compares, so equal ranges get equal hashes.
        return ((row1 * 31 + col1) * 31 + row2) * 31 + col2;
    }

    @Override
    public String toString() {
        // Prints row,col of the first corner, then row,col of the second, without $ flags.
        return "CVRange[" + row1 + "," + col1 + ":" + row2 + "," + col2 + "]";
    }
}
