package com.tf.write.filter.docx.handlers;

/**
 * w:bidiVisual: the table's cells run right to left. The model keeps no such table property and
 * the WordML reader reads none: the tag is only consumed.
 */
class BidiVisualAction extends DocxTagAction {
	BidiVisualAction(DocxParseHandler handler) {
		super(handler);
	}
}
