/*
 * An atom record with no fields of its own; both constructors only pass a header up to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class BaseTextPropAtom extends MAtom {

    public BaseTextPropAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public BaseTextPropAtom(MHeader header) {
        super(header);
    }
}
