/*
 * Placeholder frame for elements that an open frame does not recognize. It ignores attributes,
 * text and the end tag, and exists only so that each end has a frame to pop.
 */
package app.drawing.xml.handlers;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;

class IgnoredElementHandler extends ElementFrame {
	final DrawingXmlHandler owner;

	IgnoredElementHandler( DrawingXmlHandler owner, ParseContext context )
	{
		super(context);
		this.owner = owner;
	}
	
    public void end(String localName) {
    	
    }

	public void begin(String tagName, Attributes attrs) {
		
	}
	
	public void appendText(char[] text, int start, int length) {
		
	}
}
