/*
 * Atom of three int view settings for guides, snap to grid and snap to shape, each zero until
 * read.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SlideViewInfoAtom extends MAtom {

    public SlideViewInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideViewInfoAtom(MHeader header) {
        super(header);
    }
    public int showGuides;
    public int snapToGrid;
    public int snapToShape;
}
