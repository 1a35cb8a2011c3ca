package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;

/**
 * An interactive info record: the atom's fields.
 */
public class InteractiveInfoRecord extends InteractiveInfoAtom {

    public InteractiveInfoRecord() {
        this(new MHeader(0, 0, 0L));
    }

    public InteractiveInfoRecord(MHeader header) {
        super(header);
    }
}
