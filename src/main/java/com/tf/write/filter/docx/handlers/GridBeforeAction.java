package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:gridBefore: grid columns left empty before the row's first cell.
 */
class GridBeforeAction extends DocxTagAction {
	GridBeforeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.row != null) {
			handler.stateTypes.row.setGridBefore(intAttr(attributes, "val", 0));
		}
	}
}
