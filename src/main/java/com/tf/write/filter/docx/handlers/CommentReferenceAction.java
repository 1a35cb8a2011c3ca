package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:commentReference: the run that marks the comment of that w:id in the text. The comment's
 * story is made here when no range mark came first (it then covers no text).
 */
class CommentReferenceAction extends DocxTagAction {
	CommentReferenceAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		CommentRangeStartAction.comment(handler, attr(attributes, "id"));
	}
}
