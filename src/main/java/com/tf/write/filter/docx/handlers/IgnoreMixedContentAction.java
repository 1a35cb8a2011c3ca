package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:ignoreMixedContent (settings): mixed content of XML elements is ignored; an on/off value kept
 * in the document settings (DocPr).
 */
class IgnoreMixedContentAction extends DocxTagAction {
	IgnoreMixedContentAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setIgnoreMixedContent(isOn(attributes));
	}
}
