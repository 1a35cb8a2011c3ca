package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:hpsRaise: the height of a phonetic guide over its base, which is not kept (see RubyAction). */
class HpsRaiseAction extends DocxTagAction {

	HpsRaiseAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
