package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:printTwoOnOne (settings): two pages are printed on one sheet; an on/off value kept in the
 * document settings (DocPr).
 */
class PrintTwoOnOneAction extends DocxTagAction {
	PrintTwoOnOneAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setPrintTwoOnOne(isOn(attributes));
	}
}
