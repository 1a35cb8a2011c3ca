package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SlideAtom extends MAtom {

    public SlideAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideAtom(MHeader header) {
        super(header);
    }
    public int flags;
    public int layout;
    public int layoutType;
    public int masterId;
    public int notesId;
    public short[] placeholderIds;
}
