package com.tf.spreadsheet.doc.formula;

/**
 * A reference that no longer points at cells (#REF!).
 */
public class RefErrPtgNode extends BasePtgNode {
    public RefErrPtgNode(byte id) {
        super(id);
    }
}
