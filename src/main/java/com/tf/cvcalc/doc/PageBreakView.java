package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.SheetInfo;

/**
 * The manual page breaks of a sheet, as the readers add them.
 */
public interface PageBreakView {

	/** Adds a break; rows tells a break between rows (else between columns). */
	void addBreak(SheetInfo sheet, CVPageBreak pageBreak, boolean rows);
}
