package com.tf.spreadsheet.doc.formula;

/**
 * The Choose attribute token.
 */
public class ChooseAttrPtgNode extends AttrPtgNode {
    public ChooseAttrPtgNode() {
        super();
    }
}
