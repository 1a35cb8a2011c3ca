package com.tf.thinkdroid.calc.view;

import com.tf.spreadsheet.doc.format.CellFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The border lines of the cells that one draw of a pane shows, as {style, colour index} pairs: the
 * horizontal line at the top of a cell, the vertical line at its left, and its two diagonals. A
 * cell's bottom is the top of the cell below and its right the left of the next cell. Style 0 is
 * no border (a grid line is drawn there), -1 nothing at all (text runs over it).
 */
class BorderCache {
    private static final byte NONE = 0;
    private static final byte ERASED = -1;

    private int firstRow;
    private int firstColumn;
    private int rows;
    private int columns;
    private byte[] horizontal = new byte[0];
    private byte[] vertical = new byte[0];
    private byte[] rising = new byte[0];
    private byte[] falling = new byte[0];

    private final byte[] horizontalBox = new byte[2];
    private final byte[] verticalBox = new byte[2];
    private final byte[] risingBox = new byte[2];
    private final byte[] fallingBox = new byte[2];

    private final List<TableStyleLookup> mergedSegments = new ArrayList<TableStyleLookup>();

    /** Takes the rows and columns of the next draw; one more row and column hold their far edges. */
    void setVisibleRange(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.rows = lastRow - firstRow + 2;
        this.columns = lastColumn - firstColumn + 2;
        int size = rows * columns * 2;
        if (horizontal.length < size) {
            horizontal = new byte[size];
            vertical = new byte[size];
            rising = new byte[size];
            falling = new byte[size];
        }
        clear();
    }

    void clear() {
        java.util.Arrays.fill(horizontal, (byte) 0);
        java.util.Arrays.fill(vertical, (byte) 0);
        java.util.Arrays.fill(rising, (byte) 0);
        java.util.Arrays.fill(falling, (byte) 0);
        mergedSegments.clear();
    }

    /** The offset of the cell's pair, or -1 outside the range. */
    private int slot(int row, int col) {
        int r = row - firstRow;
        int c = col - firstColumn;
        if (r < 0 || c < 0 || r >= rows || c >= columns) {
            return -1;
        }
        return (r * columns + c) * 2;
    }

    private static byte[] read(byte[] store, int slot, byte[] box) {
        if (slot < 0) {
            box[0] = NONE;
            box[1] = 0;
        } else {
            box[0] = store[slot];
            box[1] = store[slot + 1];
        }
        return box;
    }

    /** Keeps a border that is there when the other cell sharing the line has none. */
    private static void merge(byte[] store, int slot, byte style, byte color) {
        if (slot >= 0 && style != NONE && store[slot] != ERASED) {
            store[slot] = style;
            store[slot + 1] = color;
        }
    }

    private static void put(byte[] store, int slot, byte style, byte color) {
        if (slot >= 0) {
            store[slot] = style;
            store[slot + 1] = color;
        }
    }

    byte[] getHorizontalBorder(int row, int col) {
        return read(horizontal, slot(row, col), horizontalBox);
    }

    byte[] getVerticalBorder(int row, int col) {
        return read(vertical, slot(row, col), verticalBox);
    }

    byte[] getRisingDiagonal(int row, int col) {
        return read(rising, slot(row, col), risingBox);
    }

    byte[] getFallingDiagonal(int row, int col) {
        return read(falling, slot(row, col), fallingBox);
    }

    void setHorizontalBorder(int row, int col, byte style, byte color) {
        put(horizontal, slot(row, col), style, color);
    }

    void setVerticalBorder(int row, int col, byte style, byte color) {
        put(vertical, slot(row, col), style, color);
    }

    void clearHorizontalBorder(int row, int col) {
        put(horizontal, slot(row, col), ERASED, (byte) 0);
    }

    void clearVerticalBorder(int row, int col) {
        put(vertical, slot(row, col), ERASED, (byte) 0);
    }

    /**
     * Text runs over the left and/or right edge of the cell: no grid line is drawn there, while a
     * real border stays.
     */
    void eraseBorders(int row, int col, boolean left, boolean right) {
        if (left) {
            erase(slot(row, col));
        }
        if (right) {
            erase(slot(row, col + 1));
        }
    }

    private void erase(int slot) {
        if (slot >= 0 && vertical[slot] == NONE) {
            vertical[slot] = ERASED;
        }
    }

    /** Records the borders of a cell that is drawn. */
    void addCell(int row, int col, CellFormat format) {
        merge(horizontal, slot(row, col), format.getTopBorderStyle(), format.getTopBorderColor());
        merge(horizontal, slot(row + 1, col), format.getBottomBorderStyle(), format.getBottomBorderColor());
        merge(vertical, slot(row, col), format.getLeftBorderStyle(), format.getLeftBorderColor());
        merge(vertical, slot(row, col + 1), format.getRightBorderStyle(), format.getRightBorderColor());
        byte diagonal = format.getDiagonalFlags();
        if (format.getDiagonalBorderStyle() != NONE && diagonal != 0) {
            if ((diagonal & 1) != 0) {
                put(falling, slot(row, col), format.getDiagonalBorderStyle(), format.getDiagonalBorderColor());
            }
            if ((diagonal & 2) != 0) {
                put(rising, slot(row, col), format.getDiagonalBorderStyle(), format.getDiagonalBorderColor());
            }
        }
    }

    /** Records the diagonals of a merged range, which span its whole box (in pixels). */
    void addMergedRange(int left, int right, int top, int bottom, CellFormat format) {
        byte diagonal = format.getDiagonalFlags();
        if (format.getDiagonalBorderStyle() != NONE && diagonal != 0) {
            TableStyleLookup segment = new TableStyleLookup();
            segment.left = left;
            segment.right = right;
            segment.top = top;
            segment.bottom = bottom;
            segment.style = format.getDiagonalBorderStyle();
            segment.color = format.getDiagonalBorderColor();
            segment.fallingDiagonal = (diagonal & 1) != 0;
            segment.risingDiagonal = (diagonal & 2) != 0;
            mergedSegments.add(segment);
        }
    }

    List<TableStyleLookup> getMergedSegments() {
        return mergedSegments;
    }
}
