package com.tf.write.filter.docx.handlers;

/**
 * w:moveTo: content tracked as moved here. The view shows the document with its changes made: the
 * runs it holds are read as any others, and the mark itself is only consumed.
 */
class MoveToAction extends DocxTagAction {
	MoveToAction(DocxParseHandler handler) {
		super(handler);
	}
}
