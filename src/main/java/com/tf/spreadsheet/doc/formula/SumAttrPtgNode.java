package com.tf.spreadsheet.doc.formula;

/**
 * The Sum attribute token.
 */
public class SumAttrPtgNode extends AttrPtgNode {
    public SumAttrPtgNode() {
        super();
    }
}
