package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;

/** w:keepNext (on/off): the paragraph stays on the page of the next one. */
class KeepNextAction extends DocxTagAction {

	KeepNextAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ParagraphProperties properties = paragraphProperties();
		if (properties != null) {
			properties.setKeepNext(isOn(attributes));
		}
	}
}
