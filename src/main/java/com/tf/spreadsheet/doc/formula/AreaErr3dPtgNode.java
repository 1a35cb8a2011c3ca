package com.tf.spreadsheet.doc.formula;

/**
 * A 3D area reference that no longer points at cells.
 */
public class AreaErr3dPtgNode extends RefErr3dPtgNode {
    public AreaErr3dPtgNode(byte id, int xti) {
        super(id, xti);
    }
}
