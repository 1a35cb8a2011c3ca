package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.BinaryReader;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * The 8-byte header of a drawing (OfficeArt) record: version and instance (2 bytes), the
 * record type, then the length of the record's data.
 */
public class RecordHeader {
    private int type;
    private long length;

    public void read(BinaryReader r, int offset) {
        set(r.readUShort(offset + 2), r.readInt(offset + 4));
    }

    public void read(ByteArrayReader r, int offset) {
        set(r.readUShort(offset + 2), r.readInt(offset + 4));
    }

    private void set(int type, long length) {
        this.type = type;
        this.length = length & 0xFFFFFFFFL;
    }

    public int getType() {
        return type;
    }

    public long getLength() {
        return length;
    }
}
