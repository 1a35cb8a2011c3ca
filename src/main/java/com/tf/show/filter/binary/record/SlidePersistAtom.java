/*
 * Atom for a slide's persist entry; SlideListWithText counts these to number its slides and splits
 * its other children at each one.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SlidePersistAtom extends MAtom {

    public SlidePersistAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SlidePersistAtom(MHeader header) {
        super(header);
    }
    public long flags;
    public long persistId;
    public long reserved;
    public int slideId;
    public int textCount;
}
