package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:targetScreenSz (settings): the screen size that the web page is made for (w:val), kept in the
 * document settings (DocPr).
 */
class TargetScreenSzAction extends DocxTagAction {
	TargetScreenSzAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		String value = val(attributes);
		if (value != null) {
			handler.docPr.setTargetScreenSize(value);
		}
	}
}
