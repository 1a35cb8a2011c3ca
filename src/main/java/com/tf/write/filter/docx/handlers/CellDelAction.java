package com.tf.write.filter.docx.handlers;

/**
 * w:cellDel: the cell was deleted as a tracked change. The cell properties have no setter for it
 * and the WordML reader reads none: the tag is only consumed.
 */
class CellDelAction extends DocxTagAction {
	CellDelAction(DocxParseHandler handler) {
		super(handler);
	}
}
