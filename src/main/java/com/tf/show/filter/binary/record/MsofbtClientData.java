/*
 * Container record adding no members of its own; its children are held by the container base it
 * extends.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class MsofbtClientData extends MContainer {

    public MsofbtClientData() {
        this(new MHeader(0, 0, 0L));
    }

    public MsofbtClientData(MHeader header) {
        super(header);
    }
}
