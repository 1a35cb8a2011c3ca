package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRegion;

/**
 * A subexpression whose result is the region kept with the formula.
 */
public class MemAreaPtgNode extends MemPtgNode {
    private final CVRegion region;

    public MemAreaPtgNode(byte id, CVRegion region) {
        super(id);
        this.region = region;
    }

    public CVRegion getRegion() {
        return region;
    }
}
