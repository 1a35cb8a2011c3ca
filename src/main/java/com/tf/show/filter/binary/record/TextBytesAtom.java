/*
 * Atom holding text as a char array, which is null until a reader fills it.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class TextBytesAtom extends MAtom {

    public TextBytesAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public TextBytesAtom(MHeader header) {
        super(header);
    }
    public char[] chars;
}
