/*
 * An atom record with one public int id, zero until assigned; the constructors only hand MAtom a
 * header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExHyperlinkAtom extends MAtom {

    public ExHyperlinkAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ExHyperlinkAtom(MHeader header) {
        super(header);
    }
    public int id;
}
