package com.tf.write.filter.docx.handlers;

import com.tf.write.model.struct.TableBorderSet;

import org.xml.sax.Attributes;

/**
 * w:tblBorders: the open table properties get a set of six border lines (top, left, bottom, right,
 * insideH, insideV) that the BorderAction children fill.
 */
class TblBordersAction extends DocxTagAction {
	TblBordersAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		TableBorderSet borders = new TableBorderSet();
		if (handler.stateTypes.table != null) {
			handler.stateTypes.table.setBorders(borders);
		}
		handler.stateTypes.borders = borders;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.borders = null;
	}
}
