package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:cantSplit: the row is not broken across pages.
 */
class CantSplitAction extends DocxTagAction {
	CantSplitAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.stateTypes.row != null) {
			handler.stateTypes.row.setCantSplit(isOn(attributes));
		}
	}
}
