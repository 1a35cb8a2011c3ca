package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:doNotValidateAgainstSchema (settings): custom XML is not validated against its schemas; kept
 * in the document settings (DocPr) as whether to validate.
 */
class DoNotValidateAgainstSchemaAction extends DocxTagAction {
	DoNotValidateAgainstSchemaAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setValidateAgainstSchema(!isOn(attributes));
	}
}
