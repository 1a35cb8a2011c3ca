package com.tf.spreadsheet.doc.formula;

/**
 * A subexpression whose result is an error.
 */
public class MemErrPtgNode extends MemPtgNode {
    private final byte error;

    public MemErrPtgNode(byte id, byte error) {
        super(id);
        this.error = error;
    }

    public byte getError() {
        return error;
    }
}
