package com.tf.spreadsheet.doc.formula;

/**
 * A subexpression token without a kept result.
 */
public class MemNoMemPtgNode extends MemPtgNode {
    public MemNoMemPtgNode(byte id) {
        super(id);
    }
}
