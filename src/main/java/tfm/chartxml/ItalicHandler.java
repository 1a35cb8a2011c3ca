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
		// Needs currentFont from an enclosing run; italic unless the val attribute turns it off.
		String val = attribs.getValue("val");
		owner.currentFont.setItalic(val == null || !(val.equals("0") || val.equalsIgnoreCase("false")));
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
}
