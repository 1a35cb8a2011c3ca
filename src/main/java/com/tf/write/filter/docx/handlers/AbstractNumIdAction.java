package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:abstractNumId: the list definition that the list being read uses.
 */
class AbstractNumIdAction extends DocxTagAction {
	AbstractNumIdAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		if (handler.currentList != null) {
			handler.currentList.setListDefId(intAttr(attributes, "val", 0));
		}
	}
}
