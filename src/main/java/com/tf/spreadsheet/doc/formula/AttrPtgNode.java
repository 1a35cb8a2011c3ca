package com.tf.spreadsheet.doc.formula;

/**
 * An attribute token (spaces, jumps, the SUM of one argument).
 */
public class AttrPtgNode extends PtgNode {
    public AttrPtgNode() {
        super(PTG_ATTR);
    }
}
