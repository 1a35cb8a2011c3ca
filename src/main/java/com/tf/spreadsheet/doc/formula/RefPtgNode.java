/*
 * Cell reference token holding a range that is fixed at construction.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;

/**
 * A cell reference.
 */
public class RefPtgNode extends BasePtgNode {
    /**
     * Ref3dPtgNode reads this field and casts it to CVRange3D.
     */
    protected final CVRange range;

    public RefPtgNode(byte id, CVRange range) {
        super(id);
        this.range = range;
    }

    public CVRange getRange() {
        return range;
    }
}
