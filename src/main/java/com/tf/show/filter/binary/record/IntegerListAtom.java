/*
 * Atom holding a list of boxed integers in values, which is null until a reader fills it in.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class IntegerListAtom extends MAtom {

    public IntegerListAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public IntegerListAtom(MHeader header) {
        super(header);
    }
    public Integer[] values;
}
