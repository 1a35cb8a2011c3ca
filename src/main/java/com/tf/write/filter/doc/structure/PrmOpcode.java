package com.tf.write.filter.doc.structure;

/**
 * A piece's property modifier (PRM): either one sprm with a one-byte operand (bit 0 clear:
 * bits 1-7 the sprm's index, bits 8-15 the operand) or the index of a grpprl in the complex part
 * (bit 0 set: bits 1-15).
 */
public class PrmOpcode {
    private final int prm;

    public PrmOpcode(int prm) {
        this.prm = prm;
    }

    public boolean isComplex() {
        return (prm & 1) != 0;
    }

    public int getGroupIndex() {
        return (prm & 0xFFFE) >> 1;
    }

    public int getOpcode() {
        return (prm & 0xFE) >> 1;
    }

    public int getOperand() {
        return (prm & 0xFF00) >> 8;
    }
}
