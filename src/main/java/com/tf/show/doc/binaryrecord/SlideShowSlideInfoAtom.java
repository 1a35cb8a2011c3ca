/*
 * The slide show slide info atom, carrying only the header it is built with.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SlideShowSlideInfoAtom extends MAtom {

    public SlideShowSlideInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideShowSlideInfoAtom(MHeader header) {
        super(header);
    }
}
