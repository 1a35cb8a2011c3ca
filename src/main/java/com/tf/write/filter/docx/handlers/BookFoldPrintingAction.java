package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:bookFoldPrinting (settings): pages are printed as a book fold; an on/off value kept in the
 * document settings (DocPr).
 */
class BookFoldPrintingAction extends DocxTagAction {
	BookFoldPrintingAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setBookFoldPrinting(isOn(attributes));
	}
}
