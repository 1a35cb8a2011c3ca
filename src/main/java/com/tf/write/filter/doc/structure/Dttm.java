package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.wordml.CreateDate;
import com.tf.write.filter.xmlmodel.wordml.ValueNode;
import com.tf.write.model.struct.ByteArrayReader;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and time packed in 32 bits (DTTM): minutes (6 bits), hours (5), day of month (5),
 * month (4), years since 1900 (9) and the day of the week (3).
 */
public class Dttm {
    private int value;

    public void read(ByteArrayReader r, int offset) {
        value = (int) r.readInt(offset);
    }

    public int getValue() {
        return value;
    }

    public Date toDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1900 + ((value >> 20) & 0x1FF), ((value >> 16) & 0xF) - 1, (value >> 11) & 0x1F,
                (value >> 6) & 0x1F, value & 0x3F);
        return c.getTime();
    }

    /** the time as WordML writes it, null when none was recorded */
    public ValueNode getNode() {
        return value == 0 ? null : new ValueNode(new CreateDate(toDate()).toXmlString());
    }

    public Date getDate() {
        return toDate();
    }

    public String toString() {
        return toDate().toString();
    }
}
