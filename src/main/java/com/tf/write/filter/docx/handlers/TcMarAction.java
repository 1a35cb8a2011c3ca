package com.tf.write.filter.docx.handlers;

import com.tf.write.model.struct.MarginSet;

import org.xml.sax.Attributes;

/**
 * w:tcMar: the margins of the open cell properties; the sides (top, left, bottom, right) are read
 * by BorderAction.
 */
class TcMarAction extends DocxTagAction {
	TcMarAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		MarginSet margins = new MarginSet();
		if (handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setMargins(margins);
		}
		handler.stateTypes.borders = margins;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.borders = null;
	}
}
