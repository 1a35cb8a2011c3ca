package tfm.chartxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Element handler for the comment list. Initializing the list of the comment.
 */
class CommentListHandler extends ElementHandler {
	final CommentsParser owner;

	CommentListHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	public void startElement(String tagName, Attributes attribs) {
		// Each commentList start replaces the list, dropping earlier comments.
		owner.comments = new ArrayList();
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
}
