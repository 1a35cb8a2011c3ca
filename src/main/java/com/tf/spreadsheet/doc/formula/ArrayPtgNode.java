package com.tf.spreadsheet.doc.formula;

/**
 * An array constant, kept as its formula text such as {1,2;3,4}.
 */
public class ArrayPtgNode extends BasePtgNode {
    private final String text;

    public ArrayPtgNode(byte id, String text) {
        super(id);
        this.text = text;
    }

    public String getString() {
        return text;
    }
}
