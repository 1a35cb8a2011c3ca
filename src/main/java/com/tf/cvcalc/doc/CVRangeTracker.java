/*
 * Per-sheet tracking state: a changed flag, an enabled flag and a range, plus the sheet given at
 * construction.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

public class CVRangeTracker {
    protected boolean changed = false;

    private boolean enabled = false;
    private CVRange range = null;
    private CVCalcSheet document;

    /**
     * Constructor.
     * @param document document
     */
    public CVRangeTracker(CVCalcSheet document) {
        this.document = document;
    }
}
