/*
 * Atom with no fields of its own, plus a set method that ignores its three arguments and returns
 * null.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class NotesAtom extends MAtom {

    public NotesAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public NotesAtom(MHeader header) {
        super(header);
    }

    public Object set(int a0, short a1, short a2) {
        return null;
    }
}
