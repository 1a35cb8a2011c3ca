package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;

/** w:wordWrap (on/off): Latin words are not broken at the line end. */
class WordWrapAction extends DocxTagAction {

	WordWrapAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ParagraphProperties properties = paragraphProperties();
		if (properties != null) {
			properties.setWordWrap(isOn(attributes));
		}
	}
}
