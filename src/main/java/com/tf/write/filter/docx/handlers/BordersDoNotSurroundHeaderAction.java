package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:bordersDoNotSurroundHeader (settings): page borders leave out the header; an on/off value kept
 * in the document settings (DocPr).
 */
class BordersDoNotSurroundHeaderAction extends DocxTagAction {
	BordersDoNotSurroundHeaderAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setBordersDontSurroundHeader(isOn(attributes));
	}
}
