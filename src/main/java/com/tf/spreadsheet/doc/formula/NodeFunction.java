package com.tf.spreadsheet.doc.formula;

/**
 * A Function node of a parsed formula.
 */
public class NodeFunction extends NodeNone {
    public NodeFunction(int id) {
        super(id);
    }
}
