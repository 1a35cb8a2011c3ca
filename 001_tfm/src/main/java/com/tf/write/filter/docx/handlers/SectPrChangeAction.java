package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:sectPrChange: a tracked change of a section's properties; the old ones that it holds are not
 * applied.
 */
class SectPrChangeAction extends DocxTagAction {
	SectPrChangeAction(DocxParseHandler handler) {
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
