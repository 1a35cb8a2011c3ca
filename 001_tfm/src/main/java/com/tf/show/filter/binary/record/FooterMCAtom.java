package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class FooterMCAtom extends MAtom {

    public FooterMCAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public FooterMCAtom(MHeader header) {
        super(header);
    }
    private int position;

    public void setPosition(int a0) {
        this.position = a0;
    }
}
