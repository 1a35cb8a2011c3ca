/*
 * An atom record with no fields of its own; the no-argument constructor supplies a header built
 * from zeros.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExMasterStyleAtom extends MAtom {

    public ExMasterStyleAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ExMasterStyleAtom(MHeader header) {
        super(header);
    }
}
