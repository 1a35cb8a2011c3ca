package com.tf.write.filter.docx.handlers;

import com.tf.write.model.TextModel;

import org.xml.sax.Attributes;

/**
 * w:bookmarkEnd: the bookmark of that w:id ends here; it joins the model's bookmarks with the
 * range of the open story from its start to here. An end without its start is passed over.
 */
class BookmarkEndAction extends DocxTagAction {
	BookmarkEndAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		Object[] bookmark = (Object[]) handler.bookmarkIdMap.remove(attr(attributes, "id"));
		if (bookmark == null || handler.containerStack.isEmpty() || handler.model.getSegmentCache() == null) {
			return;
		}
		TextModel story = (TextModel) handler.containerStack.peek();
		handler.model.getSegmentCache().add(story, (String) bookmark[0], ((Integer) bookmark[1]).intValue(), story.getLength());
	}
}
