package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;

/**
 * The interactive info atom (4083) as the shape converter reads it.
 */
public class InteractionInfo extends InteractiveInfoRecord {

    public InteractionInfo() {
        this(new MHeader(0, 0, 0L));
    }

    public InteractionInfo(MHeader header) {
        super(header);
    }

    public int getAction() {
        return action;
    }
}
