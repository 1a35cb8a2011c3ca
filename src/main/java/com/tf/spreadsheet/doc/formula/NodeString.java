package com.tf.spreadsheet.doc.formula;

/**
 * A String node of a parsed formula.
 */
public class NodeString extends NodeNone {
    public NodeString(int id) {
        super(id);
    }
}
