package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:doNotHyphenateCaps (settings): words in capitals are not hyphenated; an on/off value kept in
 * the document settings (DocPr).
 */
class DoNotHyphenateCapsAction extends DocxTagAction {
	DoNotHyphenateCapsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDoNotHyphenateCaps(isOn(attributes));
	}
}
