package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:ruby: a phonetic guide over base text. The base text (w:rubyBase) is kept in the paragraph; the guide (w:rt) is left out. */
class RubyAction extends DocxTagAction {

	RubyAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
