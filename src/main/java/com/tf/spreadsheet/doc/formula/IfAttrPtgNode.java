package com.tf.spreadsheet.doc.formula;

/**
 * The If attribute token.
 */
public class IfAttrPtgNode extends AttrPtgNode {
    public IfAttrPtgNode() {
        super();
    }
}
