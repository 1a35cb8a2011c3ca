package com.tf.spreadsheet.doc.formula;

/**
 * A Paren node of a parsed formula.
 */
public class NodeParen extends NodeNone {
    public NodeParen(int id) {
        super(id);
    }
}
