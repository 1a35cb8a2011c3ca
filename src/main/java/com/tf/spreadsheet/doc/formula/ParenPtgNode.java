/*
 * Parenthesis token; it carries only the PTG_PAREN id and holds no value of its own.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A Paren token.
 */
public class ParenPtgNode extends PtgNode {
    public ParenPtgNode() {
        super(PTG_PAREN);
    }
}
