package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:tblStyle: the table style by its style id (w:val), resolved to the pool's style index; a style
 * the document doesn't hold sets nothing.
 */
class TblStyleAction extends DocxTagAction {
	TblStyleAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		int index = handler.resolveStyleId(val(attributes), 2, handler.model, handler.propertiesPool);
		if (index != -1 && handler.stateTypes.table != null) {
			handler.stateTypes.table.setStyleId(index);
		}
	}
}
