package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:start: the number that a list level starts at. Where a border or margin set is open instead
 * (w:start is the leading side), it is that set's left side.
 */
class StartAction extends DocxTagAction {
	private final BorderAction side;

	StartAction(DocxParseHandler handler) {
		super(handler);
		this.side = new BorderAction(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		if (handler.currentLvl != null) {
			handler.currentLvl.setStart(intAttr(attributes, "val", 1));
		} else if (handler.stateTypes.borders != null) {
			side.start("left", attributes);
		}
	}
}
