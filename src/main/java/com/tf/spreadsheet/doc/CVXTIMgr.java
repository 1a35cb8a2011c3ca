package com.tf.spreadsheet.doc;

import java.util.ArrayList;

/**
 * The XTI table of a book (the EXTERNSHEET record).
 */
public class CVXTIMgr {
    private final ArrayList<CVXTI> entries = new ArrayList<>();
    private final Workbook book;

    public CVXTIMgr(Workbook book) {
        this.book = book;
    }

    /** Adds the entry unless an equal one exists, and returns its index. */
    public int add(CVXTI xti) {
        int i = entries.indexOf(xti);
        if (i >= 0) {
            return i;
        }
        entries.add(xti);
        return entries.size() - 1;
    }

    public int addXTI(int supBookIndex, int firstSheet, int lastSheet) {
        return add(new CVXTI(supBookIndex, firstSheet, lastSheet));
    }

    public CVXTI get(int i) {
        return (i >= 0 && i < entries.size()) ? entries.get(i) : null;
    }

    public CVXTI a(int i) {
        return get(i);
    }

    public void set(int i, CVXTI xti) {
        setSize(i + 1);
        entries.set(i, xti);
    }

    public void setSize(int size) {
        while (entries.size() < size) {
            entries.add(null);
        }
    }

    public int size() {
        return entries.size();
    }

    /** Whether i is an index of the table. */
    public boolean contains(int i) {
        return i >= 0 && i < entries.size() && entries.get(i) != null;
    }

    public boolean contains(CVXTI xti) {
        return entries.contains(xti);
    }

    /** Whether the entry names sheets of this book. */
    public boolean isInternal(int i) {
        CVXTI x = get(i);
        return x != null && x.getSupBookIndex() == book.getSupBookMgr().getSelfIndex();
    }

    /** An entry that means "the sheet of the formula" (the book itself, sheet 0xFFFE). */
    public boolean isRelativeRef(int i) {
        CVXTI x = get(i);
        return x != null && x.getFirstSheet() == 0xFFFE;
    }

    /** Whether the entry names one sheet of this book. */
    public boolean d(short i) {
        CVXTI x = get(i);
        return x != null && isInternal(i) && x.getFirstSheet() == x.getLastSheet();
    }
}
