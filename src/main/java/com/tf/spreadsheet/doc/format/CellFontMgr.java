package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;

/**
 * The font table of a book. Index 0 holds the default font.
 */
public class CellFontMgr implements Cloneable, com.tf.spreadsheet.doc.util.CcObjMgr {
    public static final CellFont DEFAULT_FONT = new CellFont("Arial", 10, (byte) 64, false, false, (byte) 0, false, (byte) 0);

    private ArrayList<CellFont> fonts = new ArrayList<>();

    public CellFontMgr() {
    }

    /** The font at index, or the default font for an index out of range. */
    public CellFont getFont(int index) {
        if (index >= 0 && index < fonts.size() && fonts.get(index) != null) {
            return fonts.get(index);
        }
        return fonts.isEmpty() || fonts.get(0) == null ? DEFAULT_FONT : fonts.get(0);
    }

    public CellFont get(int index) {
        return getFont(index);
    }

    public CellFont get(short index) {
        return getFont(index);
    }

    public void setFont(int index, CellFont font) {
        while (fonts.size() <= index) {
            fonts.add(null);
        }
        fonts.set(index, font);
    }

    /** Adds the font at the end and returns its index. */
    public int add(CellFont font) {
        fonts.add(font);
        return fonts.size() - 1;
    }

    /** The index of an equal font, adding the font if there is none. */
    public int addFont(CellFont font) {
        int i = indexOf(font);
        return i >= 0 ? i : add(font);
    }

    /** The index of a copy of the font at index with its size times factor. */
    public int getZoomedFont(int index, float factor) {
        CellFont font = (CellFont) getFont(index).clone();
        font.setSize(font.getSize() * factor);
        return addFont(font);
    }

    public int getFontIndex(CellFont font) {
        return addFont(font);
    }

    public int indexOf(CellFont font) {
        return fonts.indexOf(font);
    }

    /** The index the next added font will get. */
    public int nextIndex() {
        return fonts.size();
    }

    public int getCount() {
        return fonts.size();
    }

    public int size() {
        return fonts.size();
    }

    public void setCount(int count) {
        while (fonts.size() > count) {
            fonts.remove(fonts.size() - 1);
        }
        while (fonts.size() < count) {
            fonts.add(null);
        }
    }

    public void ensureCapacity(int n) {
        fonts.ensureCapacity(n);
    }

    @Override
    public Object clone() {
        CellFontMgr m = new CellFontMgr();
        m.fonts = new ArrayList<>(fonts);
        return m;
    }

    @Override
    public void put(int index, CellFont font) {
        setFont(index, font);
    }
}
