/*
 * A header or footer field atom of a text: its kind is the record type itself, and its character
 * position in the text is set by the reader and read back with getPosition.
 */
package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class HeaderFooterMCAtom extends MAtom {

    public HeaderFooterMCAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public HeaderFooterMCAtom(MHeader header) {
        super(header);
    }
    /** The field's kind: its record type (4056 slide number, 4088 generic date, 4089 header, 4090 footer). */
    public int getFieldType() {
        return getRecordType();
    }
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
