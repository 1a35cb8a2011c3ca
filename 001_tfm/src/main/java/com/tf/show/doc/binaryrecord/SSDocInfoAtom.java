package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SSDocInfoAtom extends MAtom {

    public SSDocInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SSDocInfoAtom(MHeader header) {
        super(header);
    }
    public int endSlide;
    public int flags;
    public long penColor;
    public int reserved;
    public int restartTime;
    public String showName;
    public int startSlide;
    private boolean valid;

    public void setValid(boolean a0) {
        this.valid = a0;
    }
}
