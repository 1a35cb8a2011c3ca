/*
 * Atom carrying a guide's type and position as public ints, both zero until a reader sets them.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class GuideAtom extends MAtom {

    public GuideAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public GuideAtom(MHeader header) {
        super(header);
    }
    public int position;
    public int type;
}
