/*
 * Decodes the 8-byte compatibility options word into one long and answers each flag by its bit
 * position. read must run first; until then bits is 0 and every accessor returns false. The
 * accessors map a to z onto bits 0 to 25 and A to X onto bits 26 to 49, so bits 50 to 63 are
 * stored but only dump shows them.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * The compatibility options of the document properties (Copts, 8 bytes), one flag a bit, a to z then A to X in bit order.
 */
public class Copts {
    protected long bits;

    public void read(ByteArrayReader r, int offset) {
        // The first word is masked to 32 bits so a sign-extended value cannot set the upper half,
        // and the second word is shifted into bits 32 to 63. For example, words 0x80000000 and 0x1
        // give bits 0x180000000, so F() and G() are both true.
        bits = (r.readInt(offset) & 0xFFFFFFFFL) | (r.readInt(offset + 4) << 32);
    }

    /**
     * Shifting right by i and keeping the lowest bit tests bit i. For bits 0x5, bit(0) and bit(2)
     * are true and bit(1) is false.
     */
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

    public boolean F() {
        return bit(31);
    }

    /**
     * G is the first accessor backed by the second word read at offset + 4.
     */
    public boolean G() {
        return bit(32);
    }

    public boolean H() {
        return bit(33);
    }

    public boolean I() {
        return bit(34);
    }

    public boolean J() {
        return bit(35);
    }

    public boolean K() {
        return bit(36);
    }

    public boolean L() {
        return bit(37);
    }

    public boolean M() {
        return bit(38);
    }

    public boolean N() {
        return bit(39);
    }

    public boolean O() {
        return bit(40);
    }

    public boolean P() {
        return bit(41);
    }

    public boolean Q() {
        return bit(42);
    }

    public boolean R() {
        return bit(43);
    }

    public boolean S() {
        return bit(44);
    }

    public boolean T() {
        return bit(45);
    }

    public boolean U() {
        return bit(46);
    }

    public boolean V() {
        return bit(47);
    }

    public boolean W() {
        return bit(48);
    }

    public boolean X() {
        return bit(49);
    }

    /**
     * Prints the whole long in hex without leading zeros, including bits that no accessor reads.
     */
    public void dump() {
        DebugLog.print(1, "Copts: 0x" + Long.toHexString(bits));
    }
}
