package com.tf.spreadsheet.doc.formula;

/**
 * A Sheet node of a parsed formula.
 */
public class NodeSheet extends NodeNone {
    public NodeSheet(int id) {
        super(id);
    }
}
