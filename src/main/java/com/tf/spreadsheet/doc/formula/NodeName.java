package com.tf.spreadsheet.doc.formula;

/**
 * A Name node of a parsed formula.
 */
public class NodeName extends NodeNone {
    public NodeName(int id) {
        super(id);
    }
}
