package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:wBefore: the width of the empty grid columns before the row's first cell.
 */
class WBeforeAction extends DocxTagAction {
	WBeforeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.row != null) {
			handler.stateTypes.row.setBeforeWidth(WmlValues.width(attributes));
		}
	}
}
