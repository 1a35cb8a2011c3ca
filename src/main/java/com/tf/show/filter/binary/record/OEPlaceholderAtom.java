/*
 * Atom describing a placeholder with its type and size, a long position, and an unused int, all
 * zero until a reader sets them.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class OEPlaceholderAtom extends MAtom {

    public OEPlaceholderAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public OEPlaceholderAtom(MHeader header) {
        super(header);
    }
    public int placeholderSize;
    public int placeholderType;
    public long position;
    public int unused;
}
