/*
 * Accepts the picture bullet tag and deliberately changes no attributes.
 */
package app.drawing.xml.handlers;

import org.xml.sax.Attributes;

class BulletBlipNoOpHandler extends TagHandlerBase {

	public BulletBlipNoOpHandler(DrawingXmlHandler handler) {
		super(handler, new String[0]);
	}

	@Override
	public void start(String name, Attributes attributes) {

	}
}
