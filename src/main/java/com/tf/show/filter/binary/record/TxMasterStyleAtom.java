/*
 * Atom with no fields of its own; the no-argument constructor passes a zero-built header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class TxMasterStyleAtom extends MAtom {

    public TxMasterStyleAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public TxMasterStyleAtom(MHeader header) {
        super(header);
    }
}
