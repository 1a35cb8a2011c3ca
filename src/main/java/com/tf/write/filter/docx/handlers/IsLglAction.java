package com.tf.write.filter.docx.handlers;

/**
 * w:isLgl: a list level shows the numbers of the levels above it in legal (decimal) form. The
 * model's levels have no such property: the tag is only consumed.
 */
class IsLglAction extends DocxTagAction {
	IsLglAction(DocxParseHandler handler) {
		super(handler);
	}
}
