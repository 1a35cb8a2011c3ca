package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:defaultTableStyle (settings): the style of new tables, by its style id (w:val), kept in the
 * document settings (DocPr).
 */
class DefaultTableStyleAction extends DocxTagAction {
	DefaultTableStyleAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		String value = val(attributes);
		if (value != null) {
			handler.docPr.setDefaultTableStyle(value);
		}
	}
}
