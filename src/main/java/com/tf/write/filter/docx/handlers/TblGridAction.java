package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tblGrid: the open table's grid columns start anew; GridColAction adds them. A tblGrid within
 * one (the former grid of a w:tblGridChange) is an old one and is not applied.
 */
class TblGridAction extends DocxTagAction {
	private int depth;

	TblGridAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (depth++ > 0) {
			handler.stateTypes.changeDepth++;
		} else if (handler.tableState.isOpen()) {
			handler.tableState.getGrid().clear();
		}
	}

	@Override
	public void end(String name) {
		if (--depth > 0) {
			handler.stateTypes.changeDepth--;
		}
	}
}
