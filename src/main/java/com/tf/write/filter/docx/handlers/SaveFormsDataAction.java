package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:saveFormsData (settings): only the data of form fields is saved; an on/off value kept in the
 * document settings (DocPr).
 */
class SaveFormsDataAction extends DocxTagAction {
	SaveFormsDataAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setSaveFormsData(isOn(attributes));
	}
}
