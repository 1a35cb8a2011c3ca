package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class AnimationInfoAtom extends MAtom {

    public AnimationInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public AnimationInfoAtom(MHeader header) {
        super(header);
    }

    public Object set(long a0, long a1, long a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12) {
        return null;
    }
}
