package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:doNotSaveAsSingleFile (settings): the web page is not saved as a single file; an on/off value
 * kept in the document settings (DocPr).
 */
class DoNotSaveAsSingleFileAction extends DocxTagAction {
	DoNotSaveAsSingleFileAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDoNotSaveAsSingleFile(isOn(attributes));
	}
}
