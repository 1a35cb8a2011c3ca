/*
 * Date record adding nothing to its header-and-footer base; the no-argument constructor supplies a
 * header built from zeros.
 */
package com.tf.show.filter.binary.record;

import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.drawing.filter.MHeader;

public class GenericDateMCAtom extends HeaderFooterMCAtom {

    public GenericDateMCAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public GenericDateMCAtom(MHeader header) {
        super(header);
    }
}
