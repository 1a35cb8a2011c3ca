package com.tf.spreadsheet.doc.formula;

/**
 * The root of a formula tree; its child is the whole expression.
 */
public class RootPtgNode extends PtgNode {
    private byte classTypeOfFormula;

    public RootPtgNode() {
        super((byte) 0);
    }

    public void setClassTypeOfFormula(byte type) {
        classTypeOfFormula = type;
    }

    public byte getClassTypeOfFormula() {
        return classTypeOfFormula;
    }
}
