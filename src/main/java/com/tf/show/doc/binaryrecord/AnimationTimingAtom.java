package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;

/**
 * The interactive info atom (4083) as the record reader reads it: sound, hyperlink, action, OLE verb,
 * jump, flags and hyperlink type.
 */
public class AnimationTimingAtom extends InteractionInfo {

    public AnimationTimingAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public AnimationTimingAtom(MHeader header) {
        super(header);
    }

    public void set(int soundId, int exHyperlinkId, int action, int oleVerb, int jump, int flags, int hyperlinkType,
            int unused1, int unused2, int unused3) {
        this.soundId = soundId;
        this.exHyperlinkId = exHyperlinkId;
        this.action = action;
        this.oleVerb = oleVerb;
        this.jump = jump;
        this.flags = flags;
        this.hyperlinkType = hyperlinkType;
    }
}
