/*
 * Footer record adding nothing to its header-and-footer base; the no-argument constructor passes a
 * header built from zeros.
 */
package com.tf.show.filter.binary.record;

import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.drawing.filter.MHeader;

public class FooterMCAtom extends HeaderFooterMCAtom {

    public FooterMCAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public FooterMCAtom(MHeader header) {
        super(header);
    }
}
