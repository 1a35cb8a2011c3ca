/*
 * An atom exposing one integer through getValue, built from a given header or an empty one.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class NumberRecord extends MAtom {

    public NumberRecord() {
        this(new MHeader(0, 0, 0L));
    }

    public NumberRecord(MHeader header) {
        super(header);
    }
    private int value;

    public int getValue() {
        return value;
    }
}
