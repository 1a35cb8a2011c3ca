package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:pPrChange: a tracked change of a paragraph's properties; the old ones that it holds are not
 * applied.
 */
class PPrChangeAction extends DocxTagAction {
	PPrChangeAction(DocxParseHandler handler) {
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
