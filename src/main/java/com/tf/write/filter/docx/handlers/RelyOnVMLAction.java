package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:relyOnVML (settings): the web page relies on VML; an on/off value kept in the document
 * settings (DocPr).
 */
class RelyOnVMLAction extends DocxTagAction {
	RelyOnVMLAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setRelyOnVML(isOn(attributes));
	}
}
