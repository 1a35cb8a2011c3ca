package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class TransitionRecord extends MAtom {

    public TransitionRecord() {
        this(new MHeader(0, 0, 0L));
    }

    public TransitionRecord(MHeader header) {
        super(header);
    }
}
