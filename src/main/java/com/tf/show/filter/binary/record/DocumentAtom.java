/*
 * An atom record whose public fields carry settings assigned from outside; nothing here sets or
 * checks them.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class DocumentAtom extends MAtom {

    public DocumentAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public DocumentAtom(MHeader header) {
        super(header);
    }
    /**
     * Numeric fields start at zero and booleans at false, while notesSize, serverZoom and
     * slideSize hold PointAtom and RatioAtom objects that stay null until something assigns them.
     */
    public int firstSlideNumber;
    public int flags;
    public long handoutMasterPersistId;
    public int notesMasterId;
    public long notesMasterPersistId;
    public PointAtom notesSize;
    public boolean omitTitlePlace;
    public boolean orientation;
    public boolean rightToLeft;
    public boolean saveWithFonts;
    public RatioAtom serverZoom;
    public boolean showComments;
    public PointAtom slideSize;
    public short slideSizeType;
}
