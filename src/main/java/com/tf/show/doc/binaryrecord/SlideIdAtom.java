package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The headers and footers atom (4058) as the record reader reads it: the date format and the flags.
 */
public class SlideIdAtom extends MAtom {

    public SlideIdAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideIdAtom(MHeader header) {
        super(header);
    }

    public int formatId;
    public int flags;

    /** Keeps the two values, and the record's bytes as they were read. */
    public void set(short formatId, short flags) {
        this.formatId = formatId;
        this.flags = flags & 0xFFFF;
        data = new int[] { formatId & 0xFF, (formatId >> 8) & 0xFF, flags & 0xFF, (flags >> 8) & 0xFF };
    }
}
