package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:wAfter: the width of the empty grid columns after the row's last cell.
 */
class WAfterAction extends DocxTagAction {
	WAfterAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.row != null) {
			handler.stateTypes.row.setAfterWidth(WmlValues.width(attributes));
		}
	}
}
