/*
 * Base of the constant operand tokens; it passes the given token id to PtgNode unchanged.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A constant operand.
 */
public class OperandPtgNode extends PtgNode {
    public OperandPtgNode(byte id) {
        super(id);
    }
}
