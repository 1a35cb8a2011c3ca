/*
 * Atom holding text as a char array in chars, which is null until a reader fills it.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class TextCharsAtom extends MAtom {

    public TextCharsAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public TextCharsAtom(MHeader header) {
        super(header);
    }
    public char[] chars;
}
