package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:autoFormatOverride (settings): AutoFormat may override formatting restrictions; an on/off
 * value kept in the document settings (DocPr).
 */
class AutoFormatOverrideAction extends DocxTagAction {
	AutoFormatOverrideAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setAutoFormatOverride(isOn(attributes));
	}
}
