package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;

/**
 * w:trPrChange: a tracked change of a row's properties; the old ones that it holds are not
 * applied. The open properties, which the inner element replaces, are put back at its end.
 */
class TrPrChangeAction extends DocxTagAction {
	private TableRowProperties enclosing;

	TrPrChangeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		enclosing = handler.stateTypes.row;
		handler.stateTypes.changeDepth++;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.changeDepth--;
		handler.stateTypes.row = enclosing;
	}
}
