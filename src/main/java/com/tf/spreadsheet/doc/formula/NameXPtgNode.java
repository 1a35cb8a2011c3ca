package com.tf.spreadsheet.doc.formula;

/**
 * A name of another book or an add-in, through the XTI table.
 */
public class NameXPtgNode extends BasePtgNode implements Reference3D {
    private final int xti;
    private final int index;
    private final String name;

    public NameXPtgNode(byte id, int xti, int index, String name) {
        super(id);
        this.xti = xti;
        this.index = index;
        this.name = name;
    }

    @Override
    public int getXti() {
        return xti;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
