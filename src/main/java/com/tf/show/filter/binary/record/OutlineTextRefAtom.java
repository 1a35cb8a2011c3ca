/*
 * Atom carrying a single int index, which is zero until a reader assigns it.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class OutlineTextRefAtom extends MAtom {

    public OutlineTextRefAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public OutlineTextRefAtom(MHeader header) {
        super(header);
    }
    public int index;
}
