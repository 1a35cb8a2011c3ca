package com.tf.write.filter.docx.handlers;

import com.tf.write.model.CommentRange;
import com.tf.write.model.ModelElement;
import com.tf.write.model.properties.AnnotationProperties;

import org.xml.sax.Attributes;

/**
 * w:comment (comments part): the text of the comment of that w:id, with its author, initials and
 * date. While it is open its story is the open story, and its paragraphs go into its content; at
 * its end the comment joins the model's comments.
 */
class CommentAction extends DocxTagAction {
	private ModelElement container;

	CommentAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		CommentRange range = CommentRangeStartAction.comment(handler, attr(attributes, "id"));
		if (range == null) {
			return;
		}
		AnnotationProperties properties = new AnnotationProperties();
		properties.setId(attr(attributes, "id"));
		properties.setType("Word.Comment");
		if (attr(attributes, "author") != null) {
			properties.setAuthor(attr(attributes, "author"));
		}
		if (attr(attributes, "initials") != null) {
			properties.setInitials(attr(attributes, "initials"));
		}
		if (attr(attributes, "date") != null) {
			properties.setDate(attr(attributes, "date"));
		}
		range.setProperties(properties);
		container = handler.currentContainer;
		handler.containerStack.push(range);
		handler.currentContainer = range.getContent();
	}

	@Override
	public void end(String name) {
		if (handler.containerStack.isEmpty() || !(handler.containerStack.peek() instanceof CommentRange)) {
			return;
		}
		CommentRange range = (CommentRange) handler.containerStack.pop();
		handler.currentContainer = container;
		handler.model.addAnnotationMark(range);
	}
}
