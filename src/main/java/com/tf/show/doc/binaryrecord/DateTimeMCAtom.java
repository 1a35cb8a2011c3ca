package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class DateTimeMCAtom extends MAtom {

    public DateTimeMCAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public DateTimeMCAtom(MHeader header) {
        super(header);
    }
    private int calendarType;

    public int getCalendarType() {
        return calendarType;
    }
    /** The field's kind: its record type, 4087. */
    public int getFieldType() {
        return getRecordType();
    }
    private int position;

    public int getPosition() {
        return position;
    }
    private int formatIndex;

    public void setFormatIndex(int a0) {
        this.formatIndex = a0;
    }

    public void setPosition(int a0) {
        this.position = a0;
    }
}
