package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:removePersonalInformation (settings): personal information is removed on saving; an on/off
 * value kept in the document settings (DocPr).
 */
class RemovePersonalInformationAction extends DocxTagAction {
	RemovePersonalInformationAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setRemovePersonalInformation(isOn(attributes));
	}
}
