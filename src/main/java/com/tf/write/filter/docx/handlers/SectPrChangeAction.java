package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;

/**
 * w:sectPrChange: a tracked change of a section's properties; the old ones that it holds are not
 * applied. The open properties, which the inner element replaces, are put back at its end.
 */
class SectPrChangeAction extends DocxTagAction {
	private SectionProperties enclosing;

	SectPrChangeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		enclosing = handler.stateTypes.section;
		handler.stateTypes.changeDepth++;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.changeDepth--;
		handler.stateTypes.section = enclosing;
	}
}
