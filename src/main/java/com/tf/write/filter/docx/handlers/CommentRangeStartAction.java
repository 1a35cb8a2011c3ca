package com.tf.write.filter.docx.handlers;

import com.tf.write.model.CommentRange;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.TextModel;

import org.xml.sax.Attributes;

/**
 * w:commentRangeStart: the text that the comment of that w:id is about starts here, at the end of
 * the open story's text so far. The comment is a story of its own (a CommentRange), made when one
 * of its marks or its text is first met; commentIdMap keeps its story index under its w:id.
 */
class CommentRangeStartAction extends DocxTagAction {
	CommentRangeStartAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		CommentRange range = comment(handler, attr(attributes, "id"));
		if (range != null && !handler.containerStack.isEmpty()) {
			range.setStart(((TextModel) handler.containerStack.peek()).getLength());
		}
	}

	/** The story of the comment of that id, made on first use; null for no id. */
	static CommentRange comment(DocxParseHandler handler, String id) {
		if (id == null) {
			return null;
		}
		Integer index = (Integer) handler.commentIdMap.get(id);
		if (index == null) {
			index = Integer.valueOf(handler.model.createStory(DocumentConstants.STORY_COMMENT));
			handler.commentIdMap.put(id, index);
			CommentRange range = (CommentRange) handler.model.getStory(index.intValue());
			if (!handler.containerStack.isEmpty()) {
				TextModel story = (TextModel) handler.containerStack.peek();
				range.setOwner(story.getIndex());
				range.setStart(story.getLength());
				range.setEnd(story.getLength());
			}
			return range;
		}
		return (CommentRange) handler.model.getStory(index.intValue());
	}
}
