/*
 * Keeps the 2-byte compatibility options taken by read and reports each of the 16 bits through
 * accessors a to p, with a as bit 0 and p as bit 15. Before read, bits is 0 and every accessor
 * returns false.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * The oldest compatibility options (Copts60, 2 bytes), one flag a bit, a to p in bit order.
 */
public class Copts60 {
    protected long bits;

    public void read(ByteArrayReader r, int offset) {
        // The two bytes become the low 16 bits of bits. For a stored 0x8001, a() and p() are true
        // and every other accessor is false.
        bits = r.readUShort(offset);
    }

    private boolean bit(int i) {
        return ((bits >> i) & 1) != 0;
    }

    public boolean a() {
        return bit(0);
    }

    public boolean b() {
        return bit(1);
    }

    public boolean c() {
        return bit(2);
    }

    public boolean d() {
        return bit(3);
    }

    public boolean e() {
        return bit(4);
    }

    public boolean f() {
        return bit(5);
    }

    public boolean g() {
        return bit(6);
    }

    public boolean h() {
        return bit(7);
    }

    public boolean i() {
        return bit(8);
    }

    public boolean j() {
        return bit(9);
    }

    public boolean k() {
        return bit(10);
    }

    public boolean l() {
        return bit(11);
    }

    public boolean m() {
        return bit(12);
    }

    public boolean n() {
        return bit(13);
    }

    public boolean o() {
        return bit(14);
    }

    public boolean p() {
        return bit(15);
    }

    public void dump() {
        DebugLog.print(1, "Copts60: 0x" + Long.toHexString(bits));
    }
}
