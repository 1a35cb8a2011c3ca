package com.tf.write.filter.docx.handlers;

/**
 * w:rtlGutter: the gutter is on the right. The model keeps no such section property and the WordML
 * reader reads none: the tag is only consumed.
 */
class RtlGutterAction extends DocxTagAction {
	RtlGutterAction(DocxParseHandler handler) {
		super(handler);
	}
}
