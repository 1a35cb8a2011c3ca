/*
 * An atom record holding two public int fields and one long, each zero until assigned elsewhere.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class DocumentInfoAtom extends MAtom {

    public DocumentInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public DocumentInfoAtom(MHeader header) {
        super(header);
    }
    public int major;
    public int minor;
    public long value;
}
