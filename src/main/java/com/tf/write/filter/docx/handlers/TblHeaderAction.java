package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tblHeader: the row repeats at the top of each page as a header row.
 */
class TblHeaderAction extends DocxTagAction {
	TblHeaderAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.row != null) {
			handler.stateTypes.row.setHeader(isOn(attributes));
		}
	}
}
