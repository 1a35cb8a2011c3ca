package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:bookFoldRevPrinting (settings): pages are printed as a reversed book fold; an on/off value
 * kept in the document settings (DocPr).
 */
class BookFoldRevPrintingAction extends DocxTagAction {
	BookFoldRevPrintingAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setBookFoldRevPrinting(isOn(attributes));
	}
}
