/*
 * Keeps the 4-byte compatibility options taken by read and answers each flag by bit: a to z are
 * bits 0 to 25 and A to F are bits 26 to 31, so every bit of the word has an accessor. Before
 * read, bits is 0 and every accessor returns false. dump prints the raw value in hex.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * The older compatibility options (Copts80, 4 bytes), one flag a bit, a to z then A to F in bit order.
 */
public class Copts80 {
    protected long bits;

    public void read(ByteArrayReader r, int offset) {
        // The mask keeps exactly the 32 bits of the word, so a sign-extended read cannot set bits
        // above 31 and the stored long is never negative. For a word of 0xFFFFFFFF, bits becomes
        // 4294967295 rather than -1.
        bits = r.readInt(offset) & 0xFFFFFFFFL;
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

    public boolean q() {
        return bit(16);
    }

    public boolean r() {
        return bit(17);
    }

    public boolean s() {
        return bit(18);
    }

    public boolean t() {
        return bit(19);
    }

    public boolean u() {
        return bit(20);
    }

    public boolean v() {
        return bit(21);
    }

    public boolean w() {
        return bit(22);
    }

    public boolean x() {
        return bit(23);
    }

    public boolean y() {
        return bit(24);
    }

    public boolean z() {
        return bit(25);
    }

    public boolean A() {
        return bit(26);
    }

    public boolean B() {
        return bit(27);
    }

    public boolean C() {
        return bit(28);
    }

    public boolean D() {
        return bit(29);
    }

    public boolean E() {
        return bit(30);
    }

    /**
     * F is the top bit of the word, so it is true exactly when the stored word is 0x80000000 or
     * above.
     */
    public boolean F() {
        return bit(31);
    }

    public void dump() {
        DebugLog.print(1, "Copts80: 0x" + Long.toHexString(bits));
    }
}
