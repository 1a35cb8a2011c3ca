package com.tf.write.model.struct;

/** A separator or continuation note of the footnotes or endnotes (w:footnote with a type). */
public class SpecialNote {
    private int type;
    private boolean suppressRef;

    /** The kind, by its index in ListConstants.NOTE_TYPES. */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSuppressRef(boolean suppressRef) {
        this.suppressRef = suppressRef;
    }
}
