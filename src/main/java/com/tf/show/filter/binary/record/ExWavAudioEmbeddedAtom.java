/*
 * An atom record with no fields of its own; the two constructors serve only to hand MAtom a
 * header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ExWavAudioEmbeddedAtom extends MAtom {

    public ExWavAudioEmbeddedAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ExWavAudioEmbeddedAtom(MHeader header) {
        super(header);
    }
}
