package com.tf.cvcalc.doc;

import com.tf.drawing.IClientBounds;
import com.tf.spreadsheet.doc.Sheet;

/**
 * CVCalc Shape Bounds
 */
public class CVShapeBounds implements IClientBounds {
    private boolean dirty = false;

    private CVCellBounds cellBounds;

    public CVShapeBounds(CVCellBounds cellBounds) {
        this.cellBounds = cellBounds;
    }

    /**
     * Returns the horizontal distance from the left side of <code>originCol</code> to the given
     * fraction inside <code>column</code>. The distance is negative when <code>column</code>
     * lies before <code>originCol</code>.
     *
     * @param originCol column to measure from
     * @param column column number
     * @param colFrac fraction value measured in units of (1/1024) of a column width
     * @param sheet sheet to measure on
     * @param zoomFactor zoom factor
     * @return the distance
     */
    public static double columnOffset(int originCol, int column, int colFrac, Sheet sheet, float zoomFactor) {
        // This is the width between the two columns, negated when column lies left of originCol,
        // plus the part inside column. For example, colFrac 512 on an 80-wide column adds 40.
        int w = sheet.getColumnsWidth(Math.min(originCol, column), Math.max(originCol, column), zoomFactor);

        return ((originCol > column) ? -w : w) + sheet.getColInfoMgr().getColumnWidth(column, zoomFactor) * colFrac / 1024.0;
    }

    /**
     * Returns {@link #columnOffset(int, int, int, Sheet, float)} rounded to an integer.
     *
     * @param originCol from column number
     * @param column to column number
     * @param colFrac fraction
     * @param sheet sheet to measure on
     * @param zoomFactor zoom factor
     * @return the rounded distance
     */
    public static int roundedColumnOffset(int originCol, int column, int colFrac, Sheet sheet, float zoomFactor) {
        return (int) Math.round(columnOffset(originCol, column, colFrac, sheet, zoomFactor));
    }

    /**
     * Returns the vertical distance from the top side of <code>originRow</code> to the given
     * fraction inside <code>row</code>. The distance is negative when <code>row</code>
     * lies before <code>originRow</code>.
     *
     * @param originRow from row number
     * @param row to row number
     * @param rowFrac fraction value measured in units of (1/256) of a row height
     * @param sheet sheet to measure on
     * @param zoomFactor zoom factor
     * @return the distance
     */
    public static double rowOffset(int originRow, int row, int rowFrac, Sheet sheet, float zoomFactor) {
        int h = sheet.getRowsHeight(Math.min(originRow, row), Math.max(originRow, row), zoomFactor, true);

        // Same scheme as columnOffset with 1/256 steps: rowFrac 128 on a 20-high row adds 10.
        return ((originRow > row) ? -h : h) + sheet.getRowHeight(row, zoomFactor, true) * rowFrac / 256.0;
    }

    /**
     * Returns {@link #rowOffset(int, int, int, Sheet, float)} rounded to an integer.
     *
     * @param originRow from row number
     * @param row to row number
     * @param rowFrac fraction
     * @param sheet sheet to measure on
     * @param zoomFactor zoom factor
     * @return the rounded distance
     */
    public static int roundedRowOffset(int originRow, int row, int rowFrac, Sheet sheet, float zoomFactor) {
        return (int) Math.round(rowOffset(originRow, row, rowFrac, sheet, zoomFactor));
    }

    /**
     * Clamps height to 0..rh and rounds to the nearest 1/256. 10 of 20 gives 128 and the full
     * height gives 256; a zero-height row gives 0, since NaN casts to 0.
     */
    private static short computeRowFraction(int row, int height, Sheet sheet, float zoomFactor) {
        double rh = sheet.getRowHeight(row, zoomFactor, true);
        if (height < 0) {
            height = 0;
        }
        if (height > rh) {
            height = (int) rh;
        }

        // fraction is measured in 1/256 of the row height
        int frac = (int) (height * 0x100 / rh + 0.5);
        return (short) frac;
    }

    /**
     * Same as computeRowFraction in 1/1024 steps: 30 of 60 gives 512 and the full width gives
     * 1024.
     */
    private static short computeColumnFraction(int column, int width, Sheet sheet, float zoomFactor) {
        double cw = sheet.getColInfoMgr().getColumnWidth(column, zoomFactor);
        if (width < 0) {
            width = 0;
        }
        if (width > cw) {
            width = (int) cw;
        }

        // fraction is measured in 1/1024 of the column width
        int frac = (int) (width * 0x400 / cw + 0.5);
        return (short) frac;
    }

    /**
     * Gives the column and offset of the given <code>width</code> on a given <code>sheet</code> measured from <code>startCol</code>. Offsets measured to the right
     * of the <code>startCol</code> are positive, to the left are negative.
     *
     * @param sheet Calc Sheet to find on
     * @param zoomFactor zoomfactor
     * @param startCol Column to start from
     * @param width offset from the left side of startCol
     * @param colInfo Place to put column and offset [2 * int]
     */
    public static void locateColumnOffset(com.tf.spreadsheet.doc.Sheet sheet, float zoomFactor, int startCol,
            int width, int[] colInfo) {
        int x0 = 0;
        int x1 = 0;
        // A negative width walks leftwards, starting with the column before startCol.
        int c = (width >= 0) ? startCol : startCol - 1;

        // Check for pre-sheet columns
        if (c >= 0) {
            x1 = sheet.getColInfoMgr().getColumnWidth(c, zoomFactor);
            int absWidth = Math.abs(width);
            // x1 is the total width walked so far, and x0 is the total before the current column.
            // With widths of 50 and startCol 3, a width of 70 ends in column 4, 20 in, fraction
            // 410; a width of -70 ends in column 1, 30 from its left edge, fraction 614.
            while (x1 <= absWidth)  // Walk to get to final x0
            {
                if (width >= 0) {
                    c++;
                } else {
                    c--;
                }

                // Sanity check for out of bounds
                if (c < 0) {
                    // When clamped, x0 and x1 are not advanced, so the fraction saturates: 0 at
                    // the first column, 1024 at the last.
                    c = 0;
                    break;
                }
                if (c > sheet.getMaxColumn()) {
                    c = sheet.getMaxColumn();
                    break;
                }

                com.tf.spreadsheet.doc.ColumnInfo ci = sheet.getColInfoMgr().getColumnInfo(c);

                if ((x1 == absWidth) && (ci != null) && ci.isHidden()) {
                    // Hidden columns should not contain desired offset
                    // as hidden columns have no width. We pick the next
                    // visible column closest to the offset position.
                    x0 = x1;
                    break;
                } else {
                    x0 = x1;
                    x1 += sheet.getColInfoMgr().getColumnWidth(c, zoomFactor);
                }
            }

            colInfo[0] = c;
            // A leftward walk measures from the left edge of c, which lies x1 minus absWidth
            // before the target.
            colInfo[1] = computeColumnFraction(c, (width >= 0) ? (width - x0) : x1 + width, sheet, zoomFactor);
        } else {
            // With startCol 0 and a negative width nothing lies to the left, so startCol with
            // fraction 0 is returned.
            colInfo[0] = startCol;
            colInfo[1] = 0;
        }
    }

    /**
     * Gives the row and offset of the given <code>height</code> on a given <code>sheet</code> measured from <code>startRow</code>. Offsets measured to the bottom
     * of the <code>startRow</code> are positive, to the top are negative.
     *
     * @param sheet Calc Sheet to find on
     * @param zoomFactor Zoomfactor
     * @param startRow Row to start from
     * @param height offset from the top side of startRow
     * @param rowInfo Place to put row and offset [2 * int]
     */
    public static void locateRowOffset(com.tf.spreadsheet.doc.Sheet sheet, float zoomFactor, int startRow, int height,
            int[] rowInfo) {
        int y0 = 0;
        int y1 = 0;
        // Rows mirror locateColumnOffset, with fractions in 1/256 of a row height.
        int r = (height >= 0) ? startRow : startRow - 1;

        if (r < 0) {
            // Check for pre-sheet rows
            rowInfo[0] = startRow;
            rowInfo[1] = 0;
        } else {
            y1 = sheet.getRowHeight(r, zoomFactor, true);
            int absHeight = Math.abs(height);
            while (y1 <= absHeight)  // Walk to get to final y0
            {
                if (height >= 0) {
                    r++;
                } else {
                    r--;
                }

                // Sanity check for out of bounds
                if (r < 0) {
                    // As with columns, clamping leaves the fraction at 0 for the first row and 256
                    // for the last.
                    r = 0;
                    break;
                }
                if (r > sheet.getMaxRow()) {
                    r = sheet.getMaxRow();
                    break;
                }

                com.tf.spreadsheet.doc.StyleWithProperties ri = sheet.getRow(r);

                if ((y1 == absHeight) && (ri != null) && ri.isHidden()) {
                    // Hidden rows should not contain desired offset as hidden
                    // rows have no height. We pick the next visible row above
                    // the offset position.
                    y0 = y1;
                    break;
                } else {
                    y0 = y1;
                    y1 += sheet.getRowHeight(r, zoomFactor, true);
                }
            }

            rowInfo[0] = r;
            rowInfo[1] = computeRowFraction(r, (height >= 0) ? (height - y0) : (y1 + height), sheet, zoomFactor);
        }
    }

    public CVCellBounds getCellBounds() {
        return cellBounds;
    }

    @Override
    public Object clone() {
        // The copy shares the same CVCellBounds object.
        return new CVShapeBounds(cellBounds);
    }

    @Override
    public String toString() {
        return (cellBounds.toString());
    }
}
