package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;

/** w:bidi (on/off): the paragraph, or the section (in sectPr), reads right to left. */
class BidiAction extends DocxTagAction {

	BidiAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ParagraphProperties properties = paragraphProperties();
		if ("sectPr".equals(handler.stateTypes.scope()) && handler.stateTypes.section != null) {
			handler.stateTypes.section.setBidi(isOn(attributes));
		} else if (properties != null) {
			properties.setBidi(isOn(attributes));
		}
	}
}
