package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.CVSupBook;

/**
 * Finds what a workbook needs of a linked workbook: the names of its sheets. Linked files are not
 * opened; the names the link itself keeps are used.
 */
public final class ExternalBookLoader {

	private final String[] sheetNames;

	private ExternalBookLoader(String[] sheetNames) {
		this.sheetNames = sheetNames;
	}

	/** The linked workbook of the link, seen from the document (its context). */
	public static ExternalBookLoader load(Object documentContext, CVSupBook supBook) {
		String[] names = supBook == null ? null : supBook.getSheetNames();
		return new ExternalBookLoader(names == null ? new String[0] : names);
	}

	public String[] getSheetNames() {
		return sheetNames.clone();
	}
}
