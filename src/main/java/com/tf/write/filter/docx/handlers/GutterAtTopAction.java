package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:gutterAtTop (settings): the gutter is at the top of the page; an on/off value kept in the
 * document settings (DocPr).
 */
class GutterAtTopAction extends DocxTagAction {
	GutterAtTopAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setGutterAtTop(isOn(attributes));
	}
}
