package com.tf.spreadsheet.doc;

/**
 * An element of a book that may belong to one sheet, such as a defined name.
 */
public class BookElement {
    /** -1 for a book-level element. */
    protected int sheetIndex = -1;

    public boolean isBookLevel() {
        return sheetIndex < 0;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /** The data the sheet keeps for the element. */
    public Object getData() {
        return this;
    }
}
