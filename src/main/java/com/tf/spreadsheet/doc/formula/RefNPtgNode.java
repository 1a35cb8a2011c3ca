/*
 * Shared-formula cell reference; it keeps the given id and range exactly as RefPtgNode does.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A shared-formula reference reference.
 */
public class RefNPtgNode extends RefPtgNode {
    public RefNPtgNode(byte id, CVRange range) {
        super(id, range);
    }
}
