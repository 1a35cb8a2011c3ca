/*
 * An atom record without fields of its own; both constructors exist only to give MAtom its header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExMediaAtom extends MAtom {

    public ExMediaAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ExMediaAtom(MHeader header) {
        super(header);
    }
}
