package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:doNotRelyOnCSS (settings): the web page does not rely on CSS; an on/off value kept in the
 * document settings (DocPr).
 */
class DoNotRelyOnCSSAction extends DocxTagAction {
	DoNotRelyOnCSSAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDoNotRelyOnCSS(isOn(attributes));
	}
}
