package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class MainMaster extends MContainer {

    public MainMaster() {
        this(new MHeader(0, 0, 0L));
    }

    public MainMaster(MHeader header) {
        super(header);
    }
}
