package com.tf.spreadsheet.doc.formula;

/**
 * A subexpression token without a kept result.
 */
public class MemNoMemNPtgNode extends MemPtgNode {
    public MemNoMemNPtgNode(byte id) {
        super(id);
    }
}
