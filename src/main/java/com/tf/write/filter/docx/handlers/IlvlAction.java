package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:ilvl: the list level of a numbered paragraph (0 the first). */
class IlvlAction extends DocxTagAction {

	IlvlAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		if (handler.currentListProperties != null) {
			handler.currentListProperties.setLevel(intAttr(attributes, "val", 0));
		}
	}
}
