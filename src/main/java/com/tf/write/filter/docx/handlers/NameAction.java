package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:name of a style: its name, under which a default style of the same name is replaced; of a list definition (abstractNum): its name. */
class NameAction extends DocxTagAction {

	NameAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		if (handler.currentListDef != null) {
			handler.currentListDef.setName(val(attributes));
		} else if (handler.currentStyle != null && val(attributes) != null) {
			handler.currentStyle.setName(val(attributes));
		}
	}
}
