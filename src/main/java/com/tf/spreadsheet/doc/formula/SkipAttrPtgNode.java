package com.tf.spreadsheet.doc.formula;

/**
 * The Skip attribute token.
 */
public class SkipAttrPtgNode extends AttrPtgNode {
    public SkipAttrPtgNode() {
        super();
    }
}
