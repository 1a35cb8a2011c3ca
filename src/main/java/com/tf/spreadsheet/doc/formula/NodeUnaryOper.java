package com.tf.spreadsheet.doc.formula;

/**
 * A UnaryOper node of a parsed formula.
 */
public class NodeUnaryOper extends NodeNone {
    public NodeUnaryOper(int id) {
        super(id);
    }
}
