package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tblCellSpacing: the spacing between cells (w:w, w:type), of the table in a tblPr and of one
 * row in a trPr.
 */
class TblCellSpacingAction extends DocxTagAction {
	TblCellSpacingAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if ("trPr".equals(handler.stateTypes.scope()) && handler.stateTypes.row != null) {
			handler.stateTypes.row.setCellSpacing(WmlValues.width(attributes));
		} else if (handler.stateTypes.table != null) {
			handler.stateTypes.table.setCellSpacing(WmlValues.width(attributes));
		}
	}
}
