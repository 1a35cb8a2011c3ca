/*
 * Sets join style 2 on the parse state's line format when the element opens.
 */
package app.drawing.xml.handlers;

import org.xml.sax.Attributes;

class RoundJoinHandler extends TagHandlerBase{

	public RoundJoinHandler(DrawingXmlHandler handler) {
		super(handler, new String[]{});
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		getState().getLineFormat().setJoinStyle(2);
	}

}
