package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SlideIdAtom extends MAtom {

    public SlideIdAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideIdAtom(MHeader header) {
        super(header);
    }

    public Object set(short a0, short a1) {
        return null;
    }
}
