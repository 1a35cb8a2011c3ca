package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:hideSpellingErrors (settings): spelling errors are not marked; an on/off value kept in the
 * document settings (DocPr).
 */
class HideSpellingErrorsAction extends DocxTagAction {
	HideSpellingErrorsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setHideSpellingErrors(isOn(attributes));
	}
}
