/*
 * Text box container that adds nothing to the container base; the no-argument constructor builds a
 * zero header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class MsofbtClientTextbox extends MContainer {

    public MsofbtClientTextbox() {
        this(new MHeader(0, 0, 0L));
    }

    public MsofbtClientTextbox(MHeader header) {
        super(header);
    }
}
