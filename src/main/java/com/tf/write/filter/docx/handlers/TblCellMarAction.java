package com.tf.write.filter.docx.handlers;

import com.tf.write.model.struct.MarginSet;

import org.xml.sax.Attributes;

/**
 * w:tblCellMar: the default cell margins of the open table properties; the sides (top, left,
 * bottom, right) are read by BorderAction.
 */
class TblCellMarAction extends DocxTagAction {
	TblCellMarAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		MarginSet margins = new MarginSet();
		if (handler.stateTypes.table != null) {
			handler.stateTypes.table.setCellMargins(margins);
		}
		handler.stateTypes.borders = margins;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.borders = null;
	}
}
