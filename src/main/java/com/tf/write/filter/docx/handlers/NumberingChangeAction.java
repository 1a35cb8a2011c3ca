package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:numberingChange: a tracked change of a paragraph's numbering; the old ones that it holds are
 * not applied.
 */
class NumberingChangeAction extends DocxTagAction {
	NumberingChangeAction(DocxParseHandler handler) {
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
