package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.record.MsofbtBSE;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class Document extends MContainer {

    public Document() {
        this(new MHeader(0, 0, 0L));
    }

    public Document(MHeader header) {
        super(header);
    }

    public MsofbtBSE getBlipStoreEntry(int a0) {
        return null;
    }

    public MsofbtBSE getBse(int a0) {
        return null;
    }
}
