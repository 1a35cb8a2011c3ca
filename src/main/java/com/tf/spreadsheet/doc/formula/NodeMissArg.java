package com.tf.spreadsheet.doc.formula;

/**
 * A MissArg node of a parsed formula.
 */
public class NodeMissArg extends NodeNone {
    public NodeMissArg(int id) {
        super(id);
    }
}
