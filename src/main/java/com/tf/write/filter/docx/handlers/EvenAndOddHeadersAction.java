package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:evenAndOddHeaders (settings): even and odd pages have their own headers and footers; an on/off
 * value kept in the document settings (DocPr).
 */
class EvenAndOddHeadersAction extends DocxTagAction {
	EvenAndOddHeadersAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setEvenAndOddHeaders(isOn(attributes));
	}
}
