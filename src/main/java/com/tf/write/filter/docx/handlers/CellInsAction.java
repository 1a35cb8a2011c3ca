package com.tf.write.filter.docx.handlers;

/**
 * w:cellIns: the cell was inserted as a tracked change. The cell properties have no setter for it
 * and the WordML reader reads none: the tag is only consumed.
 */
class CellInsAction extends DocxTagAction {
	CellInsAction(DocxParseHandler handler) {
		super(handler);
	}
}
