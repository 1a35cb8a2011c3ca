/*
 * Sets autofit mode 0 on the object returned by the state's getBlipFill when a noAutofit element
 * starts; nothing is done at its end.
 */
package app.drawing.xml.handlers;

import org.xml.sax.Attributes;

class NoAutofitHandler extends TagHandlerBase {
	public NoAutofitHandler(DrawingXmlHandler owner) {
		super(owner, new String[0]);
	}

	public void start(String tagName, Attributes attrs) {
		getState().getBlipFill().setAutofitMode(0);
	}
}
