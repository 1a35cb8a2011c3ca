/*
 * Holds a shared-formula area as a CVRange under its token id, through RefPtgNode.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A shared-formula area reference.
 */
public class AreaNPtgNode extends RefPtgNode {
    public AreaNPtgNode(byte id, CVRange range) {
        super(id, range);
    }
}
