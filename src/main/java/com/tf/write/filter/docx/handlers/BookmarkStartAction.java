package com.tf.write.filter.docx.handlers;

import com.tf.write.model.TextModel;

import org.xml.sax.Attributes;

/**
 * w:bookmarkStart: a bookmark (w:name) starts here, at the end of the text of the open story so
 * far; bookmarkIdMap keeps its name and start under its w:id until its bookmarkEnd.
 */
class BookmarkStartAction extends DocxTagAction {
	BookmarkStartAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		String id = attr(attributes, "id");
		String bookmark = attr(attributes, "name");
		if (id == null || bookmark == null || handler.containerStack.isEmpty()) {
			return;
		}
		TextModel story = (TextModel) handler.containerStack.peek();
		handler.bookmarkIdMap.put(id, new Object[] {bookmark, Integer.valueOf(story.getLength())});
	}
}
