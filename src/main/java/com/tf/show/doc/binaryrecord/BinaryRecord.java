package com.tf.show.doc.binaryrecord;

/**
 * What the binary format keeps about a slide besides its shapes: whether it is hidden.
 */
public class BinaryRecord {

    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
