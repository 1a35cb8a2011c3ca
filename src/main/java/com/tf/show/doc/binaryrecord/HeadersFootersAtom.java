/*
 * The headers and footers atom, holding nothing beyond the header it is built with.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class HeadersFootersAtom extends MAtom {

    public HeadersFootersAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public HeadersFootersAtom(MHeader header) {
        super(header);
    }
}
