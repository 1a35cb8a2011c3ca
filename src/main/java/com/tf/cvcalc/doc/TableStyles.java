package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Workbook;

/**
 * The formats that the tables (list objects) of a sheet lay over their cells. The readers of this
 * program read no tables, so a cell keeps the format it has.
 */
public class TableStyles {

	/** The format index of the cell as the tables of the sheet style it. */
	public int resolveFormatIndex(Workbook book, Object styleContext, int row, int col, int formatIndex) {
		return formatIndex;
	}
}
