package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for font family element.
 */
class CommentFontFamilyHandler extends ElementHandler {
	final CommentsParser owner;

	CommentFontFamilyHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	/**
	 * The family value is not applied to the font.
	 */
	public void startElement(String tagName, Attributes attribs) {
		// nop
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
}
