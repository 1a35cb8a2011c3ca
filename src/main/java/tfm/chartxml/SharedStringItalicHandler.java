/*
 * Marks the shared-string reader's current font italic when the element starts; the element's end
 * does nothing.
 */
package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Sets a flag on the current font.
 */
class SharedStringItalicHandler extends ElementHandler {
	final SharedStringsPartReader state;

	SharedStringItalicHandler(SharedStringsPartReader state) {
		this.state = state;
	}

	@Override
	public void endElement(String uri) {
	}

	@Override
	public void startElement(String uri, Attributes attributes) {
		state.font.setItalic(true);
	}
}
