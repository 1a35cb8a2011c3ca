package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:printFormsData (settings): only the data of form fields is printed; an on/off value kept in
 * the document settings (DocPr).
 */
class PrintFormsDataAction extends DocxTagAction {
	PrintFormsDataAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setPrintFormsData(isOn(attributes));
	}
}
