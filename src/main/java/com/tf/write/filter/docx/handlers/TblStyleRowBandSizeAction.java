package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tblStyleRowBandSize: how many rows make one band of the table style.
 */
class TblStyleRowBandSizeAction extends DocxTagAction {
	TblStyleRowBandSizeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.table != null) {
			handler.stateTypes.table.setRowBandSize(intAttr(attributes, "val", 1));
		}
	}
}
