package com.tf.spreadsheet.doc;

/**
 * Walks the stored rows of a sheet between two row indexes, in order.
 */
public class RowIterator {
    private final WordTag sheet;
    private final int last;
    private int next;
    private int index = -1;

    public RowIterator(WordTag sheet, int first, int last) {
        this.sheet = sheet;
        this.last = last;
        this.next = sheet.nextStoredRow(Math.max(first, 0), last);
    }

    public boolean hasNext() {
        return next >= 0;
    }

    public RowInfo next() {
        index = next;
        RowInfo row = (RowInfo) sheet.getRow(index);
        next = sheet.nextStoredRow(index + 1, last);
        return row;
    }

    /** The row index of the row that next() gave last. */
    public int getIndex() {
        return index;
    }
}
