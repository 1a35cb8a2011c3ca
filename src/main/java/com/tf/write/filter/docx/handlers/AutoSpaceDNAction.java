package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;

/** w:autoSpaceDN (on/off): space between Asian text and numbers is set automatically. */
class AutoSpaceDNAction extends DocxTagAction {

	AutoSpaceDNAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		ParagraphProperties properties = paragraphProperties();
		if (properties != null) {
			properties.setAutoSpaceDN(isOn(attributes));
		}
	}
}
