/*
 * An atom record with a single public long of flags, zero until assigned; no bit is interpreted
 * here.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExHyperlinkFlags extends MAtom {

    public ExHyperlinkFlags() {
        this(new MHeader(0, 0, 0L));
    }

    public ExHyperlinkFlags(MHeader header) {
        super(header);
    }
    public long flags;
}
