/*
 * Atom with no fields of its own; it only gives the record a distinct class over the atom base.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class NamedShowSlidesAtom extends MAtom {

    public NamedShowSlidesAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public NamedShowSlidesAtom(MHeader header) {
        super(header);
    }
}
