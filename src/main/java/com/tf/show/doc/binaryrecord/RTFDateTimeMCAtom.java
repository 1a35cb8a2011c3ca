/*
 * A date-time field atom that keeps its own field type rather than taking the record type, plus a
 * format string and character position that the reader fills through setters.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class RTFDateTimeMCAtom extends MAtom {

    public RTFDateTimeMCAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public RTFDateTimeMCAtom(MHeader header) {
        super(header);
    }
    private int fieldType;

    public int getFieldType() {
        return fieldType;
    }
    private String format;

    public String getFormat() {
        return format;
    }
    private int position;

    public int getPosition() {
        return position;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
