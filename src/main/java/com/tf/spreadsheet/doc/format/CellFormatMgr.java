package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;

/**
 * The cell formats (XFs) of a book, by index. Index 0 is the default cell format.
 */
public class CellFormatMgr implements Cloneable, com.tf.spreadsheet.doc.util.CcObjMgr {
    private ArrayList<CellFormat> formats = new ArrayList<>();

    /** The format at index; the default format for an index out of range. */
    public CellFormat getFormat(int index) {
        if (index >= 0 && index < formats.size() && formats.get(index) != null) {
            return formats.get(index);
        }
        if (!formats.isEmpty() && formats.get(0) != null) {
            return formats.get(0);
        }
        CellFormat f = CellFormat.create();
        if (formats.isEmpty()) {
            formats.add(f);
        }
        return f;
    }

    public CellFormat getFormat(short index) {
        return getFormat((int) index);
    }

    public CellFormat get(int index) {
        return getFormat(index);
    }

    public void set(int index, CellFormat format) {
        while (formats.size() <= index) {
            formats.add(null);
        }
        formats.set(index, format);
    }

    public int add(CellFormat format) {
        formats.add(format);
        return formats.size() - 1;
    }

    /** The index of an equal format, adding this one if there is none. */
    public int addFormat(CellFormat format) {
        int i = formats.indexOf(format);
        return i >= 0 ? i : add(format);
    }

    /** Adds the format; its parent style is the format at parentIndex. */
    public int addFormat(CellFormat format, short parentIndex) {
        return addFormat(format);
    }

    public int addCellFormat(CellFormat format) {
        return addFormat(format);
    }

    public CellFormat getCellFormat(int index) {
        return getFormat(index);
    }

    public int indexOf(CellFormat format) {
        return formats.indexOf(format);
    }

    public int size() {
        return formats.size();
    }

    public int getCount() {
        return formats.size();
    }

    public void ensureCapacity(int n) {
        formats.ensureCapacity(n);
    }

    public void clear() {
        formats.clear();
    }

    @Override
    public Object clone() {
        CellFormatMgr m = new CellFormatMgr();
        m.formats = new ArrayList<>(formats);
        return m;
    }

    @Override
    public void put(int index, CellFormat format) {
        set(index, format);
    }
}
