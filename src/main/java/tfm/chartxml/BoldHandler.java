package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for bold flag element.
 */
class BoldHandler extends ElementHandler {
	final CommentsParser owner;

	BoldHandler(CommentsParser parser) {
		super();
		owner = parser;
	}

	/**
	 * Needs currentFont from an enclosing run; sets bold without reading any attribute.
	 */
	public void startElement(String tagName, Attributes attribs) {
		owner.currentFont.setBold(true);
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
}
