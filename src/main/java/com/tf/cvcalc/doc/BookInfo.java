package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.DocInfo;
import com.tf.spreadsheet.doc.Workbook;

/**
 * The information of a workbook that the viewer keeps while it shows it.
 */
public class BookInfo extends DocInfo {

	public BookInfo(Workbook book) {
		super(book);
	}
}
