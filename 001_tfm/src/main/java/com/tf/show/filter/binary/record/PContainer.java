package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class PContainer extends MContainer {

    public PContainer() {
        this(new MHeader(0, 0, 0L));
    }

    public PContainer(MHeader header) {
        super(header);
    }
}
