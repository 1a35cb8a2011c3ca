package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:clickAndTypeStyle (settings): the style of paragraphs made by click and type, by its style id
 * (w:val), kept in the document settings (DocPr).
 */
class ClickAndTypeStyleAction extends DocxTagAction {
	ClickAndTypeStyleAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		String value = val(attributes);
		if (value != null) {
			handler.docPr.setClickAndTypeStyle(value);
		}
	}
}
