package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/** A list format override (LFO): the id of the list it applies to. */
public class ListOverrideEntry {
    private int id;

    public void read(ByteArrayReader r, int offset) {
        id = (int) r.readInt(offset);
    }

    public int getId() {
        return id;
    }
}
