package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tcPrChange: a tracked change of a cell's properties; the old ones that it holds are not
 * applied.
 */
class TcPrChangeAction extends DocxTagAction {
	TcPrChangeAction(DocxParseHandler handler) {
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
