package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.TableProperties;

import org.xml.sax.Attributes;

/**
 * w:tblPrChange: a tracked change of a table's properties; the old ones that it holds are not
 * applied. The open properties, which the inner element replaces, are put back at its end.
 */
class TblPrChangeAction extends DocxTagAction {
	private TableProperties enclosing;

	TblPrChangeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		enclosing = handler.stateTypes.table;
		handler.stateTypes.changeDepth++;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.changeDepth--;
		handler.stateTypes.table = enclosing;
	}
}
