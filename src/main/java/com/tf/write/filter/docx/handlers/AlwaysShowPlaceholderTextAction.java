package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:alwaysShowPlaceholderText (settings): placeholder text shows in XML elements; an on/off value
 * kept in the document settings (DocPr).
 */
class AlwaysShowPlaceholderTextAction extends DocxTagAction {
	AlwaysShowPlaceholderTextAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setAlwaysShowPlaceholderText(isOn(attributes));
	}
}
