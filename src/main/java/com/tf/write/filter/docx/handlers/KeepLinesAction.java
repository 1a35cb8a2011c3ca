package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;

/** w:keepLines (on/off): the lines of the paragraph stay on one page. */
class KeepLinesAction extends DocxTagAction {

	KeepLinesAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ParagraphProperties properties = paragraphProperties();
		if (properties != null) {
			properties.setKeepLines(isOn(attributes));
		}
	}
}
