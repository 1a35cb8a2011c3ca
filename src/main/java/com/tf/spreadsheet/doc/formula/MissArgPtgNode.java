/*
 * A token of kind PTG_MISSARG that carries no value.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A MissArg token.
 */
public class MissArgPtgNode extends PtgNode {
    public MissArgPtgNode() {
        super(PTG_MISSARG);
    }
}
