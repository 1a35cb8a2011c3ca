package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:formsDesign (settings): the document is in form design mode; an on/off value kept in the
 * document settings (DocPr).
 */
class FormsDesignAction extends DocxTagAction {
	FormsDesignAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setFormsDesign(isOn(attributes));
	}
}
