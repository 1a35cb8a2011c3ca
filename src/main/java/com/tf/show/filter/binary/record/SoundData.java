/*
 * Atom that keeps a sound's bytes as a PartialBinary; setData stores it and getBinary returns it,
 * giving null until setData runs.
 */
package com.tf.show.filter.binary.record;

import office.docio.PartialBinary;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SoundData extends MAtom {

    public SoundData() {
        this(new MHeader(0, 0, 0L));
    }

    public SoundData(MHeader header) {
        super(header);
    }
    private PartialBinary data;

    /** The sound's bytes, as a part of the stream. */
    public PartialBinary getBinary() {
        return data;
    }

    /**
     * Replaces any value stored earlier.
     */
    public void setData(PartialBinary data) {
        this.data = data;
    }
}
