package com.tf.spreadsheet.doc.formula;

/**
 * A Number node of a parsed formula.
 */
public class NodeNumber extends NodeNone {
    public NodeNumber(int id) {
        super(id);
    }
}
