package com.tf.spreadsheet.doc.formula;

/**
 * A token holding the precomputed result of a reference subexpression; the subexpression is its
 * child.
 */
public class MemPtgNode extends BasePtgNode {
    public MemPtgNode(byte id) {
        super(id);
    }
}
