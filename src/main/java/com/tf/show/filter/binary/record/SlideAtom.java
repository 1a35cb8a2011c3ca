package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SlideAtom extends MAtom {

    public SlideAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideAtom(MHeader header) {
        super(header);
    }
    public int flags;
    public int layout;
    public int masterId;
    public int notesId;
    public short[] placeholderIds;

    /** The slide shows its master's shapes (flag bit 0). */
    public boolean isFollowMasterObjects() {
        return (flags & 0x01) != 0;
    }

    /** The slide takes its master's colour scheme (flag bit 1). */
    public boolean isFollowMasterScheme() {
        return (flags & 0x02) != 0;
    }

    /** The slide takes its master's background (flag bit 2). */
    public boolean isFollowMasterBackground() {
        return (flags & 0x04) != 0;
    }
}
