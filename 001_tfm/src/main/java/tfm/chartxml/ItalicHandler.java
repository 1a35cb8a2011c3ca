package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for italic element.
 */
class ItalicHandler extends ElementHandler {
	final CommentsParser owner;

	ItalicHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	public void startElement(String tagName, Attributes attribs) {
		// Needs currentFont from an enclosing run; sets italic without reading attributes.
		owner.currentFont.setItalic(true);
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
}
