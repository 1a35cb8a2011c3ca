package com.tf.spreadsheet.doc;

/**
 * The row storage of a sheet: rows are kept in blocks of PropertyLookupState.BLOCK_SIZE rows, and
 * rowBlocks[i] holds block blockStartIndex + i.
 */
public abstract class WordTag {
    protected PropertyLookupState[] rowBlocks;
    protected short blockStartIndex;

    /** The first visible column and the top visible row. */
    protected int leftCol;
    protected int topRow;

    public final short getBlockIndex(int row) {
        return (short) (row >> PropertyLookupState.BLOCK_SHIFT);
    }

    public final int getBlockFirstRow(short blockIndex) {
        return blockIndex << PropertyLookupState.BLOCK_SHIFT;
    }

    /** The index of the last block slot, or -1 when there are none. */
    public final short getLastBlockIndex() {
        return (short) (rowBlocks == null ? -1 : blockStartIndex + rowBlocks.length - 1);
    }

    /**
     * Makes a slot for block index in rowBlocks. For an index before blockStartIndex the slots
     * move up and the caller sets blockStartIndex to index.
     */
    protected void ensureBlock(short index) {
        if (rowBlocks == null) {
            rowBlocks = new PropertyLookupState[1];
            blockStartIndex = index;
            return;
        }
        int rel = index - blockStartIndex;
        if (rel < 0) {
            PropertyLookupState[] n = new PropertyLookupState[rowBlocks.length - rel];
            System.arraycopy(rowBlocks, 0, n, -rel, rowBlocks.length);
            rowBlocks = n;
        } else if (rel >= rowBlocks.length) {
            PropertyLookupState[] n = new PropertyLookupState[rel + 1];
            System.arraycopy(rowBlocks, 0, n, 0, rowBlocks.length);
            rowBlocks = n;
        }
    }

    public abstract void ensureBlockRange(short startIndex, short endIndex);

    public void ensureColumnCapacity(short startIndex, short endIndex) {
        ensureBlockRange(startIndex, endIndex);
    }

    protected PropertyLookupState createBlock() {
        return newColumnStore();
    }

    protected PropertyLookupState createInitialBlock() {
        return createBlock();
    }

    /** Makes a new block of rows. */
    protected CellFormatArray newColumnStore() {
        return new FormatArray();
    }

    protected CellFormatArray newSortedColumnStore() {
        return new FormatArray(true);
    }

    /** Makes a new row. */
    protected CellStyle createCell(short height, short state, boolean rowData) {
        return new FormatEntry(height, state, rowData);
    }

    /** The block that holds row, or null. */
    protected PropertyLookupState getBlock(int row) {
        if (rowBlocks == null) {
            return null;
        }
        int rel = getBlockIndex(row) - blockStartIndex;
        return (rel < 0 || rel >= rowBlocks.length) ? null : rowBlocks[rel];
    }

    /** The block at slot index of rowBlocks. */
    protected CellFormatArray getColumnStoreAt(int index) {
        return (rowBlocks == null || index < 0 || index >= rowBlocks.length) ? null
                : (CellFormatArray) rowBlocks[index];
    }

    /** The stored row, or null. */
    public StyleWithProperties getRow(int row) {
        if (row < 0) {
            return null;
        }
        PropertyLookupState block = getBlock(row);
        return block == null ? null : block.getElement(row - getBlockFirstRow(getBlockIndex(row)));
    }

    /** Stores row at index row, replacing the one there. */
    public void setRow(int row, StyleWithProperties value) {
        short index = getBlockIndex(row);
        ensureBlock(index);
        if (index < blockStartIndex) {
            blockStartIndex = index;
        }
        int rel = index - blockStartIndex;
        if (rowBlocks[rel] == null) {
            rowBlocks[rel] = createBlock();
        }
        rowBlocks[rel].setElement(row - getBlockFirstRow(index), value);
    }

    /** The row at index idx of the row order, as a style entry. */
    public CellStyle getStyleAtIndex(int idx) {
        return (CellStyle) getRow(idx);
    }

    public CellStyle getCellStyleAt(int rowIndex, int cellIndex, int colIndex) {
        return (CellStyle) getRow(rowIndex);
    }

    /** The cell at row, col; StyleWithProperties.EMPTY when there is none. */
    public CVCell getCell(int row, int col) {
        StyleWithProperties r = getRow(row);
        return r == null ? StyleWithProperties.EMPTY : r.getCell(col);
    }

    /**
     * Whether a cell is stored at the position; with visual false the cell must also hold a value
     * (a cell stored only for its format does not count).
     */
    public boolean hasCell(int row, int col, boolean visual) {
        if (!hasCell(row, col)) {
            return false;
        }
        return visual || !getCell(row, col).isBlank();
    }

    public boolean hasCell(int row, int col) {
        StyleWithProperties r = getRow(row);
        return r != null && r.hasCell(col);
    }

    /** The first stored row at or after from and not after to, or -1. */
    public int nextStoredRow(int from, int to) {
        if (rowBlocks == null) {
            return -1;
        }
        int row = Math.max(from, getBlockFirstRow(blockStartIndex));
        while (row <= to) {
            PropertyLookupState block = getBlock(row);
            short index = getBlockIndex(row);
            if (block == null) {
                if (index > getLastBlockIndex()) {
                    return -1;
                }
                row = getBlockFirstRow((short) (index + 1));
                continue;
            }
            if (block.getElement(row - getBlockFirstRow(index)) != null) {
                return row;
            }
            row++;
        }
        return -1;
    }

    /** The first stored row, or 0 when there is none. */
    public int getFirstRow() {
        int r = nextStoredRow(0, Integer.MAX_VALUE - 1);
        return r < 0 ? 0 : r;
    }

    /** The last stored row, or -1 when there is none. */
    public int getLastRow() {
        if (rowBlocks != null) {
            for (int i = rowBlocks.length - 1; i >= 0; i--) {
                if (rowBlocks[i] != null) {
                    int last = rowBlocks[i].getLastRow();
                    if (last >= 0) {
                        return getBlockFirstRow((short) (blockStartIndex + i)) + last;
                    }
                }
            }
        }
        return -1;
    }

    public RowIterator rowIterator(int row1, int col1, int row2, int col2) {
        return new RowIterator(this, row1, row2);
    }

    public RowIterator getRowIterator(int row1, int row2) {
        return new RowIterator(this, row1, row2);
    }
}
