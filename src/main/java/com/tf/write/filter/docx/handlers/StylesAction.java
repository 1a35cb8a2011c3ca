package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:styles: the styles part; the styles it defines are registered as they end. */
class StylesAction extends DocxTagAction {

	StylesAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		handler.stateTypes.inStyles = true;
	}

	@Override
	public void end(String name) throws SAXException {
		handler.stateTypes.inStyles = false;
	}
}
