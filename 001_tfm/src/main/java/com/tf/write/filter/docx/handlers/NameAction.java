package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:name of a style: its name, under which a default style of the same name is replaced. */
class NameAction extends DocxTagAction {

	NameAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		if (handler.currentStyle != null && val(attributes) != null) {
			handler.currentStyle.setName(val(attributes));
		}
	}
}
