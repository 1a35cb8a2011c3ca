package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetContainer;

/**
 * The sheets of a workbook read from a file, with the book options the binary reader keeps beside
 * them.
 */
public class SheetCollection extends SheetContainer {

	/** The flags of the book's extension record (BOOKEXT). */
	public int bookExtFlags;

	/** The largest change of an iterative calculation (DELTA). */
	public double iterationDelta = 0.001;

    private boolean hidePivotFieldList;

    public void setHidePivotFieldList(boolean b) {
        hidePivotFieldList = b;
    }

    public boolean isHidePivotFieldList() {
        return hidePivotFieldList;
    }
}
