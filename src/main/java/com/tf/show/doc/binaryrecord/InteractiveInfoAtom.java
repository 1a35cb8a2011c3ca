/*
 * The interactive info atom's values as plain public fields, which InteractiveInfoRecord,
 * InteractionInfo and AnimationTimingAtom inherit; AnimationTimingAtom.set fills them all.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class InteractiveInfoAtom extends MAtom {

    public InteractiveInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public InteractiveInfoAtom(MHeader header) {
        super(header);
    }
    public int action;
    public int flags;
    public int oleVerb;
    public int soundId;
    public int exHyperlinkId;
    public int hyperlinkType;
    public int jump;
}
