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
    private BinaryTagData tagData;

    public BinaryTagData getTagData() {
        return tagData;
    }
    private boolean tagKind;

    public boolean getTagKind() {
        return tagKind;
    }
}
