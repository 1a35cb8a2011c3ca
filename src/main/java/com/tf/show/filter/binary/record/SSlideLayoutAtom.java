/*
 * Atom giving a layout int and an array of short placeholder ids, which stays null until assigned.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SSlideLayoutAtom extends MAtom {

    public SSlideLayoutAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SSlideLayoutAtom(MHeader header) {
        super(header);
    }
    public int layout;
    public short[] placeholderIds;
}
