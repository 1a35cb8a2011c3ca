package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:basedOn: the style that a style inherits from, by its style id. */
class BasedOnAction extends DocxTagAction {

	BasedOnAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		if (handler.currentStyle != null && val(attributes) != null) {
			int id = handler.resolveStyleId(val(attributes), handler.currentStyle.getType(), handler.model, handler.propertiesPool);
			if (id != -1) {
				handler.currentStyle.setBasedOn(id);
			}
		}
	}
}
