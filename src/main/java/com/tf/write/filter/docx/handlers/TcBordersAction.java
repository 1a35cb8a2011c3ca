package com.tf.write.filter.docx.handlers;

import com.tf.write.model.struct.CellBorderSet;

import org.xml.sax.Attributes;

/**
 * w:tcBorders: the open cell properties get a set of eight border lines (top, left, bottom, right,
 * insideH, insideV, tl2br, tr2bl) that the BorderAction children fill.
 */
class TcBordersAction extends DocxTagAction {
	TcBordersAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		CellBorderSet borders = new CellBorderSet();
		if (handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setBorders(borders);
		}
		handler.stateTypes.borders = borders;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.borders = null;
	}
}
