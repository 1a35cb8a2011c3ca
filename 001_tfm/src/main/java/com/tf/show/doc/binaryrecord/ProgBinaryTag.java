package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class ProgBinaryTag extends MContainer {

    public ProgBinaryTag() {
        this(new MHeader(0, 0, 0L));
    }

    public ProgBinaryTag(MHeader header) {
        super(header);
    }
    /** The tag's data (the record after its name), or null. */
    public BinaryTagData getTagData() {
        for (com.tf.drawing.filter.MRecord r : getChildren()) {
            if (r instanceof BinaryTagData) {
                return (BinaryTagData) r;
            }
        }
        return null;
    }
    private boolean tagKind;

    public boolean getTagKind() {
        return tagKind;
    }
}
