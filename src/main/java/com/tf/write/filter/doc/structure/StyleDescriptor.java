package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * A paragraph's table style reference: the style index (istd) and the bits of the conditional
 * groups that apply to it.
 */
public class StyleDescriptor {
    private int istd;
    private int flags;

    public void read(ByteArrayReader r, int offset) {
        istd = r.readUShort(offset);
        flags = r.readUShort(offset + 2);
    }

    public int getIstd() {
        return istd;
    }

    public int getFlags() {
        return flags;
    }
}
