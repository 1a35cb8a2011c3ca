package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for font family element.
 */
class FontFamilyHandler extends ElementHandler {
	final CommentsParser owner;

	FontFamilyHandler(CommentsParser parser) {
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
