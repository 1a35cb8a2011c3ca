/*
 * Atom holding a single array of boxed integers, which stays null until a reader assigns it.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class IntegerArrayRecord extends MAtom {

    public IntegerArrayRecord() {
        this(new MHeader(0, 0, 0L));
    }

    public IntegerArrayRecord(MHeader header) {
        super(header);
    }
    public Integer[] value;
}
