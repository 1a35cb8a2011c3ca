package com.tf.spreadsheet.doc.formula;

/**
 * A token of the reference, value or array class; the class is kept in the bits 0x60 of the id.
 */
public class BasePtgNode extends OperandPtgNode implements Classifiable {
    public BasePtgNode(byte id) {
        super(id);
    }

    private void setClass(int offset) {
        id = (byte) ((id & 0x1F) | (0x20 + offset));
    }

    @Override
    public void toReference() {
        setClass(0);
    }

    @Override
    public void toValue() {
        setClass(0x20);
    }

    @Override
    public void toArray() {
        setClass(0x40);
    }

    @Override
    public boolean isReference() {
        return (id & 0x60) == 0x20;
    }

    @Override
    public boolean isValue() {
        return (id & 0x60) == 0x40;
    }

    @Override
    public boolean isArray() {
        return (id & 0x60) == 0x60;
    }
}
