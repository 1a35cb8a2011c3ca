/*
 * Slide number record adding nothing to its header-and-footer base; the no-argument constructor
 * builds a zero header.
 */
package com.tf.show.filter.binary.record;

import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.drawing.filter.MHeader;

public class SlideNumberMCAtom extends HeaderFooterMCAtom {

    public SlideNumberMCAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideNumberMCAtom(MHeader header) {
        super(header);
    }
}
