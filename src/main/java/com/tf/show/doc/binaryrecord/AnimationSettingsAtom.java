/*
 * Fills TransitionRecord's transition fields from the slide show info atom; set copies the values
 * read and packs two flag bytes into one int.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;

/**
 * The slide show info atom (1017) as the record reader reads it.
 */
public class AnimationSettingsAtom extends TransitionRecord {

    public AnimationSettingsAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public AnimationSettingsAtom(MHeader header) {
        super(header);
    }

    public void set(int slideTime, int soundId, int effectDirection, int effectType, int flags1, int flags2, int speed,
            int unused1, int unused2, int unused3) {
        this.slideTime = slideTime;
        this.soundId = soundId;
        this.effectDirection = effectDirection;
        this.effectType = effectType;
        // flags2 becomes the second byte: flags1 0x01 and flags2 0x04 give 0x401, which
        // TransitionRecord reads as both manual and auto advance.
        this.flags = flags1 | flags2 << 8;
        this.speed = speed;
    }
}
