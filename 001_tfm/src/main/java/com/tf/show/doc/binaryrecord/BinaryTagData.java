package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class BinaryTagData extends MContainer {

    public BinaryTagData() {
        this(new MHeader(0, 0, 0L));
    }

    public BinaryTagData(MHeader header) {
        super(header);
    }

    public void onChildrenChanged() {
    }
}
