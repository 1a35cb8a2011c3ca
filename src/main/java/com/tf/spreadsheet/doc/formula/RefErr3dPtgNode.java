package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange3DErr;

/**
 * A 3D reference that no longer points at cells; it keeps its XTI entry.
 */
public class RefErr3dPtgNode extends BasePtgNode implements Reference3D {
    private final int xti;

    public RefErr3dPtgNode(byte id, int xti) {
        super(id);
        this.xti = xti;
    }

    public RefErr3dPtgNode(byte id, CVRange3DErr range) {
        this(id, range.getXtiIndex());
    }

    @Override
    public int getXti() {
        return xti;
    }
}
