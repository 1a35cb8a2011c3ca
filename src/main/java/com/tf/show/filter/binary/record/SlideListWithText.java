package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

public class SlideListWithText extends MContainer {

    public SlideListWithText() {
        this(new MHeader(0, 0, 0L));
    }

    public SlideListWithText(MHeader header) {
        super(header);
    }

    /** The number of slides (or masters, or notes) listed. */
    public int getSlideCount() {
        int count = 0;
        for (MRecord r : getChildren()) {
            if (r instanceof SlidePersistAtom) {
                count++;
            }
        }
        return count;
    }

    /** The persist atom of the index-th slide, or null. */
    public SlidePersistAtom getSlidePersistAtom(int index) {
        for (MRecord r : getChildren()) {
            if (r instanceof SlidePersistAtom && index-- == 0) {
                return (SlidePersistAtom) r;
            }
        }
        return null;
    }

    /** The records that follow the index-th slide's persist atom (its outline text), up to the next. */
    public MRecord[] getSlideRecord(int index) {
        java.util.List<MRecord> list = new java.util.ArrayList<MRecord>();
        int at = -1;
        for (MRecord r : getChildren()) {
            if (r instanceof SlidePersistAtom) {
                at++;
            } else if (at == index) {
                list.add(r);
            }
        }
        return list.toArray(new MRecord[list.size()]);
    }
}
