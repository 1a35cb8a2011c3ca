package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:del: tracked deleted content. The view shows the document with its changes made, so the runs
 * and text it holds are not applied (as in a change mark).
 */
class DelAction extends DocxTagAction {
	DelAction(DocxParseHandler handler) {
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
