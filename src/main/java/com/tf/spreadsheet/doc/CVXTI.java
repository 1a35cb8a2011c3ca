package com.tf.spreadsheet.doc;

/**
 * An entry of the XTI table: a span of sheets of one supporting book (SUPBOOK), as 3D
 * references name it. 0xFFFE as the sheet means the book itself, 0xFFFF a deleted sheet.
 */
public class CVXTI {
    private final int supBookIndex;
    private final int firstSheet;
    private final int lastSheet;

    public CVXTI(int supBookIndex, int firstSheet, int lastSheet) {
        this.supBookIndex = supBookIndex;
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }

    public int getSupBookIndex() {
        return supBookIndex;
    }

    public int b() {
        return supBookIndex;
    }

    public int getFirstSheet() {
        return firstSheet;
    }

    public int getLastSheet() {
        return lastSheet;
    }

    /** A reference to deleted sheets. */
    public boolean isInvalid() {
        return firstSheet == 0xFFFF || lastSheet == 0xFFFF || firstSheet < 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CVXTI)) {
            return false;
        }
        CVXTI x = (CVXTI) o;
        return supBookIndex == x.supBookIndex && firstSheet == x.firstSheet && lastSheet == x.lastSheet;
    }

    @Override
    public int hashCode() {
        return (supBookIndex * 31 + firstSheet) * 31 + lastSheet;
    }

    @Override
    public String toString() {
        return "XTI[" + supBookIndex + ":" + firstSheet + "-" + lastSheet + "]";
    }
}
