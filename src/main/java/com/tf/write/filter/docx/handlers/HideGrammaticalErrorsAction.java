package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:hideGrammaticalErrors (settings): grammar errors are not marked; an on/off value kept in the
 * document settings (DocPr).
 */
class HideGrammaticalErrorsAction extends DocxTagAction {
	HideGrammaticalErrorsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setHideGrammaticalErrors(isOn(attributes));
	}
}
