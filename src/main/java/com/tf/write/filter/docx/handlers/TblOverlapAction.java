package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tblOverlap: whether a floating table may overlap others (w:val overlap or never).
 */
class TblOverlapAction extends DocxTagAction {
	TblOverlapAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.table != null) {
			handler.stateTypes.table.setAllowOverlap(!"never".equals(val(attributes)));
		}
	}
}
