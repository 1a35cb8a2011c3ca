package com.tf.spreadsheet.doc;

/**
 * A 3D reference that no longer points at cells (#REF!), keeping only its sheets.
 */
public class CVRange3DErr extends CVRange3D {
    public CVRange3DErr(CVRange3D range) {
        super(range);
    }

    @Override
    public CVRange copy() {
        return new CVRange3DErr(this);
    }
}
