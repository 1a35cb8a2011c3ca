package com.tf.spreadsheet.doc;

/**
 * A block of BLOCK_SIZE consecutive rows of a sheet. Rows are kept in elements, whose slot 0 is
 * the row firstIndex of the block.
 */
public class PropertyLookupState {
    public static final int BLOCK_SHIFT = 5;
    public static final int BLOCK_SIZE = 1 << BLOCK_SHIFT;

    protected FormatEntry[] elements;
    protected int firstIndex;
    protected boolean rowData;

    public PropertyLookupState() {
    }

    public PropertyLookupState(boolean rowData) {
        this.rowData = rowData;
    }

    /** Makes a new row; subclasses make their own row type. */
    protected FormatEntry createCell(short height, boolean rowData) {
        return new FormatEntry(height, (short) 0, rowData);
    }

    protected FormatEntry createCellWithRange(short height, boolean rowData, int startCol, int endCol) {
        return new FormatEntry(height, (short) 0, rowData, startCol, endCol);
    }

    /** The row at idx (relative to the block), or null. */
    public FormatEntry getElement(int idx) {
        if (elements == null || idx < firstIndex || idx >= firstIndex + elements.length) {
            return null;
        }
        return elements[idx - firstIndex];
    }

    public void setElement(int idx, StyleWithProperties row) {
        ensure(idx);
        elements[idx - firstIndex] = (FormatEntry) row;
    }

    private void ensure(int idx) {
        if (elements == null) {
            elements = new FormatEntry[BLOCK_SIZE];
            firstIndex = 0;
        }
        if (idx < firstIndex) {
            int shift = firstIndex - idx;
            FormatEntry[] n = new FormatEntry[elements.length + shift];
            System.arraycopy(elements, 0, n, shift, elements.length);
            elements = n;
            firstIndex = idx;
        } else if (idx >= firstIndex + elements.length) {
            FormatEntry[] n = new FormatEntry[idx - firstIndex + 1];
            System.arraycopy(elements, 0, n, 0, elements.length);
            elements = n;
        }
    }

    /** The row at idx, made when missing. */
    public StyleWithProperties getRow(int idx, short defaultHeight, boolean visible) {
        FormatEntry row = getElement(idx);
        if (row == null) {
            row = createCell(defaultHeight, rowData);
            setElement(idx, row);
        }
        return row;
    }

    public StyleWithProperties getRow(int idx, short defaultHeight, boolean visible, int col, int flag) {
        return getRow(idx, defaultHeight, visible);
    }

    public StyleWithProperties removeRow(int idx) {
        FormatEntry row = getElement(idx);
        if (row != null) {
            elements[idx - firstIndex] = null;
        }
        return row;
    }

    /** The last row index (relative to the block) holding a row, or -1. */
    public int getLastRow() {
        if (elements != null) {
            for (int i = elements.length - 1; i >= 0; i--) {
                if (elements[i] != null) {
                    return firstIndex + i;
                }
            }
        }
        return -1;
    }

    public int getFirstRow() {
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null) {
                    return firstIndex + i;
                }
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return getLastRow() < 0;
    }

    /** Drops empty cells and rows left without content. */
    public void cleanUp() {
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null) {
                    elements[i].cleanUp();
                }
            }
        }
    }
}
