package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange3D;

/**
 * A reference to an area on other sheets.
 */
public class Area3dPtgNode extends Ref3dPtgNode {
    public Area3dPtgNode(byte id, CVRange3D range) {
        super(id, range);
    }
}
