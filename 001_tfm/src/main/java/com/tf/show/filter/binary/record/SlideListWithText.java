package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class SlideListWithText extends MContainer {

    public SlideListWithText() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideListWithText(MHeader header) {
        super(header);
    }

    public Object getSlidePersistAtom(int a0) {
        return null;
    }

    public Object getSlideRecord(int a0) {
        return null;
    }
}
