package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * The table properties of a table style's conditional groups (first row, last column, banded
 * rows...): one TAP a group, at slot n for the condition bit 1 << (n - 1).
 */
public class TableStyleProps {
    private final TAP[] overrides = new TAP[13];

    /** applies the sprms of the group selected by the condition bit loc */
    public void applySprm(int loc, ByteArrayReader reader, int offset, int size, WordDoc doc) {
        int slot = Integer.numberOfTrailingZeros(loc) + 1;
        if (loc == 0 || Integer.bitCount(loc) != 1 || slot >= overrides.length) {
            return;
        }
        TAP tap = overrides[slot] == null ? new TAP() : overrides[slot];
        int index = offset;
        while (size > 2) {
            int sprm = reader.readUShort(index);
            index += 2;
            int len = tap.applySprm(sprm, reader, index, doc);
            size -= 2 + len;
            index += len;
        }
        overrides[slot] = tap;
    }

    public TAP getOverride(int loc) {
        return overrides[loc];
    }
}
