package com.tf.spreadsheet.doc.formula;

/**
 * Spaces or line breaks in formula text. The type is 0 spaces and 1 line breaks before a token,
 * 2 and 3 before an opening parenthesis, 4 and 5 before a closing one.
 */
public class SpaceAttrPtgNode extends AttrPtgNode {
    private final byte spaceType;
    private final int spaceCount;
    private boolean volatileFlag;

    public SpaceAttrPtgNode(byte spaceType, byte spaceCount) {
        super();
        this.spaceType = spaceType;
        this.spaceCount = spaceCount & 0xFF;
    }

    public byte getSpaceType() {
        return spaceType;
    }

    public int getSpaceCount() {
        return spaceCount;
    }

    public void setVolatile() {
        volatileFlag = true;
    }

    public boolean isVolatile() {
        return volatileFlag;
    }
}
