package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * A border in the older four-byte form (BRC80): line width in eighths of a point, border type,
 * colour index, then the space (5 bits) with the shadow and frame flags.
 */
public class LegacyBorderCode {
    private int value;

    public void read(ByteArrayReader r, int offset) {
        value = (int) r.readInt(offset);
    }

    public int getValue() {
        return value;
    }

    public int getWidth() {
        return value & 0xFF;
    }

    public int getType() {
        return (value >> 8) & 0xFF;
    }

    public int getSpace() {
        return (value >> 24) & 0x1F;
    }

    public boolean isShadow() {
        return ((value >> 29) & 1) != 0;
    }

    public Object copy() {
        LegacyBorderCode c = new LegacyBorderCode();
        c.value = value;
        return c;
    }
}
