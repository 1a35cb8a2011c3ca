package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.DocPrConstants;

import org.xml.sax.Attributes;

/**
 * w:documentType (settings): the kind of document (notSpecified, letter, eMail), as its index, 0
 * when unknown, kept in the document settings (DocPr).
 */
class DocumentTypeAction extends DocxTagAction {
	DocumentTypeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDocumentType(Math.max(0, WmlValues.indexOf(DocPrConstants.DOCUMENT_TYPES, val(attributes))));
	}
}
