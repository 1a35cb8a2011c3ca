/*
 * Atom carrying one int seed for sound ids, which is zero until a reader assigns it.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SoundCollAtom extends MAtom {

    public SoundCollAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SoundCollAtom(MHeader header) {
        super(header);
    }
    public int soundIdSeed;
}
