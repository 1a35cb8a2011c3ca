package com.tf.spreadsheet.doc.formula;

/**
 * A Bool node of a parsed formula.
 */
public class NodeBool extends NodeNone {
    public NodeBool(int id) {
        super(id);
    }
}
