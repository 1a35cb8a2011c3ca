package com.tf.spreadsheet.filter;

import java.util.List;

/**
 * A reader of a spreadsheet file into a book.
 */
public interface SpreadsheetFilter {

	void setFileFilterContext(FileFilterContext context);

	/** Reads the file into the book; true when it was read. */
	boolean doFilter();

	/** What the file had that the book does not keep. */
	List getUnSupportedList();

	/** The filter a copy of the document is best saved with. */
	int getPreferredExportFilterID();
}
