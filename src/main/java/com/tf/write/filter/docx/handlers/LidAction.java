package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:lid: the language of a phonetic guide, which is not kept (see RubyAction). */
class LidAction extends DocxTagAction {

	LidAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
