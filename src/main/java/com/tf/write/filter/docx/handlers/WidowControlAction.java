package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;

/** w:widowControl (on/off): no single first or last line is left on a page. */
class WidowControlAction extends DocxTagAction {

	WidowControlAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ParagraphProperties properties = paragraphProperties();
		if (properties != null) {
			properties.setWidowControl(isOn(attributes));
		}
	}
}
