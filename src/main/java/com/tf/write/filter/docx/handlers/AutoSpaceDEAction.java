package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;

/** w:autoSpaceDE (on/off): space between Asian and Latin text is set automatically. */
class AutoSpaceDEAction extends DocxTagAction {

	AutoSpaceDEAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ParagraphProperties properties = paragraphProperties();
		if (properties != null) {
			properties.setAutoSpaceDE(isOn(attributes));
		}
	}
}
