package com.tf.write.filter.docx.handlers;

import com.tf.write.model.struct.LineBreakRestriction;

import org.xml.sax.Attributes;

/**
 * w:noLineBreaksBefore (settings): the characters (w:val) that no line may start with, for a
 * language (w:lang), kept in the document settings (DocPr).
 */
class NoLineBreaksBeforeAction extends DocxTagAction {
	NoLineBreaksBeforeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setNoLineBreaksBefore(new LineBreakRestriction(LineBreakRestriction.NO_BREAK_BEFORE, val(attributes), attr(attributes, "lang")));
	}
}
