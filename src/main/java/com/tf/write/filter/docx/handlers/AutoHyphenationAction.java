package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:autoHyphenation (settings): the text is hyphenated automatically; an on/off value kept in the
 * document settings (DocPr).
 */
class AutoHyphenationAction extends DocxTagAction {
	AutoHyphenationAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setAutoHyphenation(isOn(attributes));
	}
}
