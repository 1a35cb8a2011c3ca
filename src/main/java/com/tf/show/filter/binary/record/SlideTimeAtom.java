/*
 * Atom holding two ints, highTime and lowTime, both zero until a reader sets them.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SlideTimeAtom extends MAtom {

    public SlideTimeAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideTimeAtom(MHeader header) {
        super(header);
    }
    public int highTime;
    public int lowTime;
}
