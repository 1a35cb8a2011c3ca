package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class HeaderFooterMCAtom extends MAtom {

    public HeaderFooterMCAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public HeaderFooterMCAtom(MHeader header) {
        super(header);
    }
    private int fieldType;

    public int getFieldType() {
        return fieldType;
    }
    private int position;

    public int getPosition() {
        return position;
    }
}
