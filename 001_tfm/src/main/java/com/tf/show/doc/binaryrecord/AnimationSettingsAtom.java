package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class AnimationSettingsAtom extends MAtom {

    public AnimationSettingsAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public AnimationSettingsAtom(MHeader header) {
        super(header);
    }

    public Object set(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) {
        return null;
    }
}
