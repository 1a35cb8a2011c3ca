package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:consecutiveHyphenLimit (settings): how many lines in a row may end with a hyphen (w:val), kept
 * in the document settings (DocPr).
 */
class ConsecutiveHyphenLimitAction extends DocxTagAction {
	ConsecutiveHyphenLimitAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setConsecutiveHyphenLimit(intAttr(attributes, "val", 0));
	}
}
