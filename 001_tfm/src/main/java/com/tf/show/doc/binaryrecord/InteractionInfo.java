package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class InteractionInfo extends MAtom {

    public InteractionInfo() {
        this(new MHeader(0, 0, 0L));
    }

    public InteractionInfo(MHeader header) {
        super(header);
    }
    public int hyperlinkType;
    private int action;

    public int getAction() {
        return action;
    }
}
