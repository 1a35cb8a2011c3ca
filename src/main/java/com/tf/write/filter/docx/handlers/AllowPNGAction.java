package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:allowPNG (settings): PNG pictures may be used in the web page; an on/off value kept in the
 * document settings (DocPr).
 */
class AllowPNGAction extends DocxTagAction {
	AllowPNGAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setAllowPNG(isOn(attributes));
	}
}
