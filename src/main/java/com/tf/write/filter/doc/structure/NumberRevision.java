package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * A revision of a paragraph's number (NUMRM): whether the number was revised, the author's index
 * in the revision authors' table and the time of the change.
 */
public class NumberRevision {
    private int revised;
    private int authorIndex;
    private Dttm dateTime = new Dttm();

    public void read(ByteArrayReader r, int offset) {
        revised = r.readUByte(offset);
        authorIndex = r.readShort(offset + 2);
        dateTime.read(r, offset + 4);
    }

    public boolean isRevised() {
        return revised != 0;
    }

    public int getAuthorIndex() {
        return authorIndex;
    }

    public Dttm getDateTime() {
        return dateTime;
    }

    public String toString() {
        return "numrm revised: " + revised + " author: " + authorIndex + " dttm: " + dateTime;
    }
}
