package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:saveInvalidXml (settings): XML that is not valid may be saved; an on/off value kept in the
 * document settings (DocPr).
 */
class SaveInvalidXmlAction extends DocxTagAction {
	SaveInvalidXmlAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setSaveInvalidXML(isOn(attributes));
	}
}
