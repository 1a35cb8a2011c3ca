package com.tf.spreadsheet.doc.formula;

/**
 * A subexpression token without a kept result.
 */
public class MemFuncPtgNode extends MemPtgNode {
    public MemFuncPtgNode(byte id) {
        super(id);
    }
}
