/*
 * Adds nothing to MemAreaPtgNode; it only passes the id and the region on.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRegion;

/**
 * The shared-formula form of MemAreaPtgNode.
 */
public class MemAreaNPtgNode extends MemAreaPtgNode {
    public MemAreaNPtgNode(byte id, CVRegion region) {
        super(id, region);
    }
}
