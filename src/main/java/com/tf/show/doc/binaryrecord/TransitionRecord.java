/*
 * The transition fields of a slide as public ints; each predicate tests one bit of flags, which
 * AnimationSettingsAtom.set packs from two bytes.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class TransitionRecord extends MAtom {

    public TransitionRecord() {
        this(new MHeader(0, 0, 0L));
    }

    public TransitionRecord(MHeader header) {
        super(header);
    }

    public int slideTime;
    public int soundId;
    public int effectDirection;
    public int effectType;
    public int flags;
    public int speed;

    public boolean isHidden() {
        return (flags & 0x04) != 0;
    }

    public boolean isManualAdvance() {
        return (flags & 0x01) != 0;
    }

    /**
     * Bit 0x400 is bit 2 of the second flag byte, so flags2 0x04 in AnimationSettingsAtom.set
     * turns it on.
     */
    public boolean isAutoAdvance() {
        return (flags & 0x400) != 0;
    }
}
