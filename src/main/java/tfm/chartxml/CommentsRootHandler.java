package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for comments element. Ignores the input data.
 */
class CommentsRootHandler extends ElementHandler {
	final CommentsParser owner;

	CommentsRootHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	/**
	 * The root element carries nothing this parser uses.
	 */
	public void startElement(String tagName, Attributes attribs) {
		// do nothing
	}
	
	public void endElement(String tagName) {		
		// do nothing
	}
}
