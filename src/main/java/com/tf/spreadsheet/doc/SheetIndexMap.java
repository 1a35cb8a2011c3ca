package com.tf.spreadsheet.doc;

import java.util.HashMap;

/**
 * The sheet indexes of a book by lower-case sheet name. Sheet indexes and workbook indexes are the
 * same in this model.
 */
public class SheetIndexMap extends HashMap<String, Integer> {

	private static final long serialVersionUID = 1L;

	/** The workbook index of the sheet index. */
	public int toWorkbookIndex(int sheetIndex) {
		return sheetIndex;
	}
}
