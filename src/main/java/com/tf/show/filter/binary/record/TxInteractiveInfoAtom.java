/*
 * Atom holding a start and end int pair, both zero until a reader sets them.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class TxInteractiveInfoAtom extends MAtom {

    public TxInteractiveInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public TxInteractiveInfoAtom(MHeader header) {
        super(header);
    }
    public int end;
    public int start;
}
