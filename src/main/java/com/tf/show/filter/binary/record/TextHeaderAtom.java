/*
 * Atom carrying one int text type, which is zero until a reader assigns it.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class TextHeaderAtom extends MAtom {

    public TextHeaderAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public TextHeaderAtom(MHeader header) {
        super(header);
    }
    public int textType;
}
