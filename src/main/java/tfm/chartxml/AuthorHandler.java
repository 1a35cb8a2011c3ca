package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for the author element. Ignores the input data.
 */
class AuthorHandler extends ElementHandler {
	final CommentsParser owner;
	
	AuthorHandler(CommentsParser parser) {
		super();
		owner = parser;
	}

	/**
	 * Author names are not kept.
	 */
	public void startElement(String tagName, Attributes attribs) {
		// do nothing
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
}
