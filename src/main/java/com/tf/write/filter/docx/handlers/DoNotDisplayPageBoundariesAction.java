package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:doNotDisplayPageBoundaries (settings): the page boundaries are hidden; an on/off value kept in
 * the document settings (DocPr).
 */
class DoNotDisplayPageBoundariesAction extends DocxTagAction {
	DoNotDisplayPageBoundariesAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDontDisplayPageBoundaries(isOn(attributes));
	}
}
