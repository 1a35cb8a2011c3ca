package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:rubyBase: the runs of the base text of a phonetic guide, added to the paragraph as they are. */
class RubyBaseAction extends DocxTagAction {

	RubyBaseAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
