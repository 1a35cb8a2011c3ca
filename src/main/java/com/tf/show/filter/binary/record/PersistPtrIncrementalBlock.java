/*
 * Atom with no fields beyond its base; its constructors only pass a header, which is built from
 * zeros by default.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class PersistPtrIncrementalBlock extends MAtom {

    public PersistPtrIncrementalBlock() {
        this(new MHeader(0, 0, 0L));
    }

    public PersistPtrIncrementalBlock(MHeader header) {
        super(header);
    }
}
