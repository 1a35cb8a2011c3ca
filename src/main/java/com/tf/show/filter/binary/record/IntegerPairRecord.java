/*
 * Atom carrying two ints, first and second, that start at zero and are set directly by callers.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class IntegerPairRecord extends MAtom {

    public IntegerPairRecord() {
        this(new MHeader(0, 0, 0L));
    }

    public IntegerPairRecord(MHeader header) {
        super(header);
    }
    public int first;
    public int second;
}
