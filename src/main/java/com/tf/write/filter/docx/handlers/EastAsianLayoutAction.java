package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:eastAsianLayout: the WordML reader leaves this element, and so does this one. */
class EastAsianLayoutAction extends DocxTagAction {

	EastAsianLayoutAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
