package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;

/**
 * w:tcPrChange: a tracked change of a cell's properties; the old ones that it holds are not
 * applied. The open properties, which the inner element replaces, are put back at its end.
 */
class TcPrChangeAction extends DocxTagAction {
	private TableCellProperties enclosing;

	TcPrChangeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		enclosing = handler.stateTypes.cell;
		handler.stateTypes.changeDepth++;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.changeDepth--;
		handler.stateTypes.cell = enclosing;
	}
}
