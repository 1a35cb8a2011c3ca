package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/** A table's look (TLP): the bits of the table style's conditional groups that it shows. */
public class TableLook {
    public long value;

    public void read(ByteArrayReader r, int offset) {
        value = r.readUShort(offset + 2);
    }
}
