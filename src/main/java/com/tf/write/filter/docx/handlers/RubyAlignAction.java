package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:rubyAlign: the alignment of a phonetic guide, which is not kept (see RubyAction). */
class RubyAlignAction extends DocxTagAction {

	RubyAlignAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
