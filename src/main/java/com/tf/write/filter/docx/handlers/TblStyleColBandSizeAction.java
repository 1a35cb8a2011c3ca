package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tblStyleColBandSize: how many columns make one band of the table style.
 */
class TblStyleColBandSizeAction extends DocxTagAction {
	TblStyleColBandSizeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.table != null) {
			handler.stateTypes.table.setColumnBandSize(intAttr(attributes, "val", 1));
		}
	}
}
