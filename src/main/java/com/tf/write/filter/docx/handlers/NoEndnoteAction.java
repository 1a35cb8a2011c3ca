package com.tf.write.filter.docx.handlers;

/**
 * w:noEndnote: the section's endnotes are left out. The model keeps no such section property and
 * the WordML reader reads none: the tag is only consumed.
 */
class NoEndnoteAction extends DocxTagAction {
	NoEndnoteAction(DocxParseHandler handler) {
		super(handler);
	}
}
