package com.tf.write.filter.docx.handlers;

import com.tf.write.model.struct.LineBreakRestriction;

import org.xml.sax.Attributes;

/**
 * w:noLineBreaksAfter (settings): the characters (w:val) that no line may end with, for a language
 * (w:lang), kept in the document settings (DocPr).
 */
class NoLineBreaksAfterAction extends DocxTagAction {
	NoLineBreaksAfterAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setNoLineBreaksAfter(new LineBreakRestriction(LineBreakRestriction.NO_BREAK_AFTER, val(attributes), attr(attributes, "lang")));
	}
}
