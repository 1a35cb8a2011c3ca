package com.tf.write.filter.docx.handlers;

/**
 * w:ins: tracked inserted content. The view shows the document with its changes made: the runs it
 * holds are read as any others, and the mark itself is only consumed.
 */
class InsAction extends DocxTagAction {
	InsAction(DocxParseHandler handler) {
		super(handler);
	}
}
