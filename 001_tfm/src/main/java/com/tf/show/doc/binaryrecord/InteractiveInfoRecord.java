package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class InteractiveInfoRecord extends MAtom {

    public InteractiveInfoRecord() {
        this(new MHeader(0, 0, 0L));
    }

    public InteractiveInfoRecord(MHeader header) {
        super(header);
    }
}
