/*
 * Holds a fixed true or false under the id PTG_BOOL, and gives its text through LogicalValues.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A logical constant.
 */
public class BoolPtgNode extends OperandPtgNode {
    private final boolean value;

    public BoolPtgNode(boolean value) {
        super(PTG_BOOL);
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public String getString() {
        return LogicalValues.toString(value);
    }
}
