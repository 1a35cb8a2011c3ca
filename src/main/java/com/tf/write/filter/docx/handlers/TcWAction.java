package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tcW: the cell's width (w:w, w:type); in twips it also gives the cell's width that the table
 * grid falls back on.
 */
class TcWAction extends DocxTagAction {
	TcWAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setWidth(WmlValues.width(attributes));
		}
	}
}
