package com.tf.write.filter.docx.handlers;

/**
 * w:legacy: the legacy spacing and indent of a list level. The model's levels have no such
 * property: the tag is only consumed.
 */
class LegacyAction extends DocxTagAction {
	LegacyAction(DocxParseHandler handler) {
		super(handler);
	}
}
