package com.tf.spreadsheet.doc;

/**
 * A range on a span of sheets, as in Sheet1:Sheet3!A1:B2. The sheets are given by an index into
 * the book's XTI table (see CVXTIMgr) and, once resolved, by their first and last sheet index.
 */
public class CVRange3D extends CVRange {
    /** Reference into a sheet of this book. */
    public static final byte REF_INTERNAL = 0;
    /** Reference into another book. */
    public static final byte REF_EXTERNAL = 1;

    protected int firstSheet;
    protected int lastSheet;
    protected int xtiIndex = -1;
    protected byte refType = REF_INTERNAL;

    public CVRange3D() {
    }

    public CVRange3D(int firstSheet, boolean absRow1, int row1, boolean absCol1, int col1, int lastSheet,
                     boolean absRow2, int row2, boolean absCol2, int col2) {
        super(absRow1, row1, absCol1, col1, absRow2, row2, absCol2, col2);
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }

    public CVRange3D(int xtiIndex, CVRange range) {
        super(range);
        this.xtiIndex = xtiIndex;
    }

    public CVRange3D(CVRange3D other) {
        super(other);
        firstSheet = other.firstSheet;
        lastSheet = other.lastSheet;
        xtiIndex = other.xtiIndex;
        refType = other.refType;
    }

    @Override
    public CVRange copy() {
        return new CVRange3D(this);
    }

    public int getFirstSheet() {
        return firstSheet;
    }

    public int getStartSheetIndex() {
        return firstSheet;
    }

    public int getEndSheetIndex() {
        return lastSheet;
    }

    public int getLastSheet() {
        return lastSheet;
    }

    public void setFirstSheet(int sheet) {
        firstSheet = sheet;
    }

    public void setLastSheet(int sheet) {
        lastSheet = sheet;
    }

    public void setSheets(int first, int last) {
        firstSheet = first;
        lastSheet = last;
    }

    public int getXtiIndex() {
        return xtiIndex;
    }

    public void setXtiIndex(int xtiIndex) {
        this.xtiIndex = xtiIndex;
    }

    /** The XTI index, as the sheet reference of the range. */
    public short t() {
        return (short) xtiIndex;
    }

    public int getSheetRef() {
        return xtiIndex;
    }

    public byte getRefType() {
        return refType;
    }

    public void setRefType(byte refType) {
        this.refType = refType;
    }

    public boolean isMultiSheet() {
        return firstSheet != lastSheet;
    }

    /** Replaces the sheet index from by to at either end of the sheet span. */
    public void shiftSheetIndex(int from, int to) {
        if (firstSheet == from) {
            firstSheet = to;
        }
        if (lastSheet == from) {
            lastSheet = to;
        }
    }

    /** Returns a #REF! range on the same sheets. */
    public CVRange3D toErrorRange() {
        CVRange3DErr err = new CVRange3DErr(this);
        return err;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CVRange3D) || !super.equals(o)) {
            return false;
        }
        CVRange3D r = (CVRange3D) o;
        return firstSheet == r.firstSheet && lastSheet == r.lastSheet;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + firstSheet * 7 + lastSheet;
    }
}
