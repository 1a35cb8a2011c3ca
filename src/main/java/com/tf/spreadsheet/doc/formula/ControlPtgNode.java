package com.tf.spreadsheet.doc.formula;

/**
 * A control token (the PTG_EXP of an array or shared formula).
 */
public class ControlPtgNode extends PtgNode {
    public ControlPtgNode(byte id) {
        super(id);
    }
}
