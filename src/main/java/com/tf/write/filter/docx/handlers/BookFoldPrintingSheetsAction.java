package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:bookFoldPrintingSheets (settings): the number of pages in each book fold booklet (w:val), kept
 * in the document settings (DocPr).
 */
class BookFoldPrintingSheetsAction extends DocxTagAction {
	BookFoldPrintingSheetsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setBookFoldPrintingSheets(intAttr(attributes, "val", 0));
	}
}
