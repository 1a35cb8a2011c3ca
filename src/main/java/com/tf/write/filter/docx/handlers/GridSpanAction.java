package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:gridSpan: how many grid columns the cell spans.
 */
class GridSpanAction extends DocxTagAction {
	GridSpanAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setGridSpan(intAttr(attributes, "val", 1));
		}
	}
}
