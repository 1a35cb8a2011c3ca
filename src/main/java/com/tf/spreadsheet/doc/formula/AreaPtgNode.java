/*
 * Holds a plain area as a CVRange under its token id, through RefPtgNode.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A area reference.
 */
public class AreaPtgNode extends RefPtgNode {
    public AreaPtgNode(byte id, CVRange range) {
        super(id, range);
    }
}
