package com.tf.spreadsheet.doc;

import java.util.ArrayList;

/**
 * The selection of a sheet: one or more ranges, the active range among them and the active cell.
 */
public class CVSelection {
    private final ArrayList<CVRange> ranges = new ArrayList<>(1);
    private int activeRow;
    private int activeCol;
    private int activeRangeIndex;
    private int sheetIndex;

    public CVSelection() {
    }

    /** A selection of the single cell at row, col. */
    public CVSelection(int row, int col) {
        setActiveCell(row, col);
    }

    public CVSelection copy() {
        CVSelection s = new CVSelection();
        for (CVRange r : ranges) {
            s.ranges.add(r.copy());
        }
        s.activeRow = activeRow;
        s.activeCol = activeCol;
        s.activeRangeIndex = activeRangeIndex;
        s.sheetIndex = sheetIndex;
        return s;
    }

    /** Selects the single cell at row, col and makes it active. */
    public void setActiveCell(int row, int col) {
        ranges.clear();
        ranges.add(new CVRange(row, col, row, col));
        activeRangeIndex = 0;
        activeRow = row;
        activeCol = col;
    }

    /** Moves the active cell without changing the ranges. */
    public void moveActiveCell(int row, int col) {
        activeRow = row;
        activeCol = col;
    }

    /** Selects the range alone; its top left cell becomes active. */
    public void setRange(CVRange range) {
        ranges.clear();
        ranges.add(range.copy());
        activeRangeIndex = 0;
        activeRow = range.getRow1();
        activeCol = range.getCol1();
    }

    /** Sets range i, adding ranges up to it as needed. */
    public void setRange(int i, int row1, int col1, int row2, int col2) {
        CVRange r = new CVRange(row1, col1, row2, col2);
        while (ranges.size() <= i) {
            ranges.add(null);
        }
        ranges.set(i, r);
        // drop placeholders left by a sparse index
        ranges.removeIf(x -> x == null);
    }

    public void addRange(CVRange range) {
        ranges.add(range);
    }

    public CVRange getRange(int i) {
        return ranges.get(i);
    }

    public int getRangeCount() {
        return ranges.size();
    }

    public int getActiveRangeIndex() {
        return activeRangeIndex;
    }

    public void setActiveRangeIndex(int i) {
        activeRangeIndex = i;
    }

    public CVRange getActiveRange() {
        return ranges.isEmpty() ? new CVRange(activeRow, activeCol, activeRow, activeCol)
                : ranges.get(Math.min(activeRangeIndex, ranges.size() - 1));
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveCol() {
        return activeCol;
    }

    public int getRow() {
        return activeRow;
    }

    public int getColumn() {
        return activeCol;
    }

    /** The largest row of the ranges. */
    public int getLastRow() {
        int max = activeRow;
        for (CVRange r : ranges) {
            max = Math.max(max, r.getRow2());
        }
        return max;
    }

    /** The largest column of the ranges. */
    public int getLastCol() {
        int max = activeCol;
        for (CVRange r : ranges) {
            max = Math.max(max, r.getCol2());
        }
        return max;
    }

    public boolean isSingleCell() {
        return ranges.size() <= 1 && (ranges.isEmpty() || ranges.get(0).isSingleCell());
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    @Override
    public String toString() {
        return "CVSelection[" + activeRow + "," + activeCol + " " + ranges + "]";
    }
}
