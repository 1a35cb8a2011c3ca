/*
 * Reads little-endian integers from a read-only binary at a base offset, which stays 0, plus a
 * caller index. The signed reads reuse the unsigned ones and cast, and slice wraps a range of the
 * source in a PartialBinary.
 */
package com.tf.write.model.struct;

import office.docio.PartialBinary;
import office.docio.RoBinary;

public class BinaryReader {

    private int offset = 0;

    private RoBinary source;

    public BinaryReader(RoBinary source) {
        if (source == null) {
            throw new RuntimeException("source binary can not be null");
        } else {
            this.source = source;
        }
    }

    public final int readUByte(int index) {
        return this.source.get(this.offset + index) & 255;
    }

    public final RoBinary getSource() {
        return this.source;
    }

    public final RoBinary slice(int start, int length) {
        return new PartialBinary(this.source, start, length);
    }

    public int readShort(int index) {
        // The short cast sign-extends, so 0xFFFF becomes -1.
        return (short)this.readUShort(index);
    }

    public final int readUShort(int index) {
        // Low byte first: bytes 0x34 then 0x12 give 0x1234.
        return this.source.get(this.offset + index) & 255 | (this.source.get(this.offset + index + 1) & 255) << 8;
    }

    public long readInt(int index) {
        // readLong returns the four bytes unsigned; the int cast makes them signed, so 0xFFFFFFFF
        // becomes -1.
        return (long)((int)this.readLong(index));
    }

    public long readLong(int index) {
        return (long)(this.source.get(this.offset + index) & 255) | (long)(this.source.get(this.offset + index + 1) & 255) << 8 | (long)(this.source.get(this.offset + index + 2) & 255) << 16 | (long)(this.source.get(this.offset + index + 3) & 255) << 24;
    }
}
