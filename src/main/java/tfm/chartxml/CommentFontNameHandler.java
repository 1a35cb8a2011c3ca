package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for font name element.
 */
class CommentFontNameHandler extends ElementHandler {
	final CommentsParser owner;

	CommentFontNameHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	public void startElement(String tagName, Attributes attribs) {
		// A missing val gives null, which is passed on as it is. Needs currentFont from an
		// enclosing run.
		String val = attribs.getValue("val");
		
		// set the font name
		owner.currentFont.setName(val);
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
}
