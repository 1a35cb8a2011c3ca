package com.tf.spreadsheet.doc.formula;

/**
 * A Array node of a parsed formula.
 */
public class NodeArray extends NodeNone {
    public NodeArray(int id) {
        super(id);
    }
}
