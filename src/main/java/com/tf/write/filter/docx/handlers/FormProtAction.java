package com.tf.write.filter.docx.handlers;

/**
 * w:formProt: the section's form fields are protected. The model keeps no such section property
 * and the WordML reader reads none: the tag is only consumed.
 */
class FormProtAction extends DocxTagAction {
	FormProtAction(DocxParseHandler handler) {
		super(handler);
	}
}
