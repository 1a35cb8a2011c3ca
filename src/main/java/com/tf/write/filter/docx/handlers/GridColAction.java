package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/** w:gridCol: one grid column of the open table, its width (w:w) in twips; none counts as 0. */
class GridColAction extends DocxTagAction {
	GridColAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.tableState.isOpen() && handler.stateTypes.changeDepth == 0) {
			handler.tableState.getGrid().add(Integer.valueOf(intAttr(attributes, "w", 0)));
		}
	}
}
