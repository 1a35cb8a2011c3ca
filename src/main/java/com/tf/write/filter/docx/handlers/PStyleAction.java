package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:pStyle: the paragraph style, by the style id that the styles part gave it. */
class PStyleAction extends DocxTagAction {

	PStyleAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		ParagraphProperties properties = paragraphProperties();
		if (properties != null && val(attributes) != null) {
			int id = handler.resolveStyleId(val(attributes), 0, handler.model, handler.propertiesPool);
			if (id != -1) {
				properties.setStyleIndex(id);
			}
		}
	}
}
