package com.tf.spreadsheet.doc.formula;

/**
 * A BinaryOper node of a parsed formula.
 */
public class NodeBinaryOper extends NodeNone {
    public NodeBinaryOper(int id) {
        super(id);
    }
}
