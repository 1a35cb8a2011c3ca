package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tblInd: the table's indent from the leading margin (w:w, w:type).
 */
class TblIndAction extends DocxTagAction {
	TblIndAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.table != null) {
			handler.stateTypes.table.setIndent(WmlValues.width(attributes));
		}
	}
}
