package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for authors element. Ignores the input data.
 */
class AuthorsHandler extends ElementHandler {
	final CommentsParser owner;

	AuthorsHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	/**
	 * The author list is not kept.
	 */
	public void startElement(String tagName, Attributes attribs) {
		// do nothing
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
}
