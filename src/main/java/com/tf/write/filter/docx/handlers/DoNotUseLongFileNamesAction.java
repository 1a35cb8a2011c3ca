package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:doNotUseLongFileNames (settings): the web page's files get short names; an on/off value kept
 * in the document settings (DocPr).
 */
class DoNotUseLongFileNamesAction extends DocxTagAction {
	DoNotUseLongFileNamesAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDoNotUseLongFileNames(isOn(attributes));
	}
}
