package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:footnoteRef: the place of the note\'s own number at the start of a footnote\'s text. The WordML reader keeps no notes\' text marks, and neither does this. */
class FootnoteRefAction extends DocxTagAction {

	FootnoteRefAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
