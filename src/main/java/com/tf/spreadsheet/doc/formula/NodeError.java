package com.tf.spreadsheet.doc.formula;

/**
 * A Error node of a parsed formula.
 */
public class NodeError extends NodeNone {
    public NodeError(int id) {
        super(id);
    }
}
