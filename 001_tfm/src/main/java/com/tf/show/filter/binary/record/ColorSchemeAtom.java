package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ColorSchemeAtom extends MAtom {

    public ColorSchemeAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ColorSchemeAtom(MHeader header) {
        super(header);
    }

    public Object setColor(int a0, long a1) {
        return null;
    }
}
