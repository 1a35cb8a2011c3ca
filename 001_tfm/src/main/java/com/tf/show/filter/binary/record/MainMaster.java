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

    /** The text style atom (4003) of the instance, or null. */
    public com.tf.drawing.filter.MAtom findAtom(int instance) {
        for (com.tf.drawing.filter.MRecord r : getChildren()) {
            if (r.getRecordType() == 4003 && r.getRecordInstance() == instance && r instanceof com.tf.drawing.filter.MAtom) {
                return (com.tf.drawing.filter.MAtom) r;
            }
        }
        return null;
    }
}
