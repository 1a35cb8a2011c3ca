package com.tf.spreadsheet.doc.formula;

/**
 * An area reference that no longer points at cells (#REF!).
 */
public class AreaErrPtgNode extends RefErrPtgNode {
    public AreaErrPtgNode(byte id) {
        super(id);
    }
}
