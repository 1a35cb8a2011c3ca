/*
 * A date-time field atom of a text: getFieldType reports the record's own type, while the field's
 * character position and format index are kept through setters for the reader to fill.
 */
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

    public void setFormatIndex(int formatIndex) {
        this.formatIndex = formatIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
