package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:rubyPr: the layout of a phonetic guide, which is not kept (see RubyAction). */
class RubyPrAction extends DocxTagAction {

	RubyPrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
