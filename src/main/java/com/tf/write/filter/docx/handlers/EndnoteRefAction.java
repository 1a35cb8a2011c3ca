package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:endnoteRef: the place of the note\'s own number at the start of an endnote\'s text. The WordML reader keeps no notes\' text marks, and neither does this. */
class EndnoteRefAction extends DocxTagAction {

	EndnoteRefAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
