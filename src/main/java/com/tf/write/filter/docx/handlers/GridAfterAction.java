package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:gridAfter: grid columns left empty after the row's last cell.
 */
class GridAfterAction extends DocxTagAction {
	GridAfterAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.row != null) {
			handler.stateTypes.row.setGridAfter(intAttr(attributes, "val", 0));
		}
	}
}
