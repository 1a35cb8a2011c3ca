/*
 * Cell reference whose range also names sheets; it exposes the XTI index of its CVRange3D to
 * Reference3D users.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange3D;

/**
 * A reference to a cell on other sheets.
 */
public class Ref3dPtgNode extends RefPtgNode implements Reference3D {
    public Ref3dPtgNode(byte id, CVRange3D range) {
        super(id, range);
    }

    @Override
    public CVRange3D getRange() {
        // The cast holds because the only constructor takes a CVRange3D.
        return (CVRange3D) range;
    }

    @Override
    public int getXti() {
        return getRange().getXtiIndex();
    }
}
