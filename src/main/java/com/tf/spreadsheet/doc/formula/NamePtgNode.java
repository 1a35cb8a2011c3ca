package com.tf.spreadsheet.doc.formula;

/**
 * A defined name of the book.
 */
public class NamePtgNode extends BasePtgNode {
    private final int index;
    private final String name;
    private int sheetIndex = -1;

    public NamePtgNode(byte id, int index, String name) {
        super(id);
        this.index = index;
        this.name = name;
    }

    /** The 1-based index into the name table. */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }
}
