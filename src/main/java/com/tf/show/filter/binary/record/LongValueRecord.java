/*
 * Atom that wraps one long value, zero until set; its header is built from zeros when none is
 * given.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class LongValueRecord extends MAtom {

    public LongValueRecord() {
        this(new MHeader(0, 0, 0L));
    }

    public LongValueRecord(MHeader header) {
        super(header);
    }
    public long value;
}
