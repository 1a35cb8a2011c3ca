package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.Book;

/**
 * Converts the formulas that refer to linked books (their names and cached values).
 */
public class ExternFormulaParser extends BiffFormulaParser {

	public ExternFormulaParser(Book book, boolean biff7) {
		super(book, biff7);
	}
}
