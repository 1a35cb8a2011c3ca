package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:noPunctuationKerning (settings): punctuation is not kerned; kept in the document settings
 * (DocPr) as whether to kern it.
 */
class NoPunctuationKerningAction extends DocxTagAction {
	NoPunctuationKerningAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setPunctuationKerning(!isOn(attributes));
	}
}
