package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.AlignmentValues;
import com.tf.write.constant.CellConstants;

import org.xml.sax.Attributes;

/**
 * w:vAlign: the vertical alignment of a cell's content (top, center, bottom, both) or of the text
 * on a section's pages; an unknown value gives top.
 */
class VAlignAction extends DocxTagAction {
	VAlignAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		String value = val(attributes);
		if ("sectPr".equals(handler.stateTypes.scope()) && handler.stateTypes.section != null) {
			handler.stateTypes.section.setVerticalAlignment(Math.max(0, WmlValues.indexOf(AlignmentValues.VERTICAL, value)));
		} else if (handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setVerticalAlignment(Math.max(0, WmlValues.indexOf(CellConstants.VALIGN_VALUES, value)));
		}
	}
}
