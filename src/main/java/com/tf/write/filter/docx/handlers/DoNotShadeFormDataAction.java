package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:doNotShadeFormData (settings): form fields are not shaded; an on/off value kept in the
 * document settings (DocPr).
 */
class DoNotShadeFormDataAction extends DocxTagAction {
	DoNotShadeFormDataAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDoNotShadeFormData(isOn(attributes));
	}
}
