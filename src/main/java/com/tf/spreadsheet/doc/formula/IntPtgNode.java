/*
 * An integer constant token of kind PTG_INT, whose getString gives plain decimal text such as 42.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * An integer constant 0..65535.
 */
public class IntPtgNode extends OperandPtgNode {
    private final int value;

    public IntPtgNode(int value) {
        super(PTG_INT);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getString() {
        return Integer.toString(value);
    }
}
