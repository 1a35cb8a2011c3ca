package com.tf.write.filter.docx.handlers;

import com.tf.write.model.CommentRange;
import com.tf.write.model.TextModel;

import org.xml.sax.Attributes;

/** w:commentRangeEnd: the text that the comment of that w:id is about ends here. */
class CommentRangeEndAction extends DocxTagAction {
	CommentRangeEndAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		CommentRange range = CommentRangeStartAction.comment(handler, attr(attributes, "id"));
		if (range != null && !handler.containerStack.isEmpty()) {
			range.setEnd(((TextModel) handler.containerStack.peek()).getLength());
		}
	}
}
