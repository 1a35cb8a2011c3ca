package com.tf.write.filter.docx.handlers;

/**
 * w:clrSchemeMapping (settings): how the theme's colours map to the document's. The document
 * settings have no place for it and the WordML reader reads none: the tag is only consumed.
 */
class ClrSchemeMappingAction extends DocxTagAction {
	ClrSchemeMappingAction(DocxParseHandler handler) {
		super(handler);
	}
}
