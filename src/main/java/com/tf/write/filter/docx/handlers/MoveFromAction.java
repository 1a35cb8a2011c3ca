package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:moveFrom: content tracked as moved away from here. The view shows the document with its
 * changes made, so what it holds is not applied (as in a change mark); it stands where w:moveTo
 * is.
 */
class MoveFromAction extends DocxTagAction {
	MoveFromAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.stateTypes.changeDepth++;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.changeDepth--;
	}
}
