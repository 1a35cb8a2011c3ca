package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/** w:tblGrid: the open table's grid columns start anew; GridColAction adds them. */
class TblGridAction extends DocxTagAction {
	TblGridAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.tableState.isOpen()) {
			handler.tableState.getGrid().clear();
		}
	}
}
