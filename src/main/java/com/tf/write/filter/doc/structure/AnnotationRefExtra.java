package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

import java.util.Date;

/** The part of a comment's reference added by later versions (ATRDPost10, 18 bytes): its date. */
public class AnnotationRefExtra {
    private final Dttm dttm = new Dttm();

    public void read(ByteArrayReader r, int offset) {
        dttm.read(r, offset);
    }

    public Date getDate() {
        return dttm.toDate();
    }
}
