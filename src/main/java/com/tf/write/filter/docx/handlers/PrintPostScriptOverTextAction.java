package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:printPostScriptOverText (settings): PostScript codes print over the text; an on/off value kept
 * in the document settings (DocPr).
 */
class PrintPostScriptOverTextAction extends DocxTagAction {
	PrintPostScriptOverTextAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setPrintPostScriptOverText(isOn(attributes));
	}
}
