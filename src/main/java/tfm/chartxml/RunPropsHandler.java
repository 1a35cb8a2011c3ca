package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Element handler for run properties element. Ignores the input data.
 */
class RunPropsHandler extends ElementHandler {
	final CommentsParser owner;

	RunPropsHandler(CommentsParser parser) {
		super();
		owner = parser;
	}
	
	public void endElement(String tagName) {			
		// do nothing
	}
	
	/**
	 * Properties are handled by the child elements, so this does nothing.
	 */
	public void startElement(String tagName, Attributes attribs) {
		// do nothing			
	}
}
