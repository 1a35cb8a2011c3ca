package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:rt: the runs of a phonetic guide. Its text is not added to the paragraph: it is read as a change mark\'s old text is. */
class RtAction extends DocxTagAction {

	RtAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		handler.stateTypes.changeDepth++;
	}

	@Override
	public void end(String name) throws SAXException {
		handler.stateTypes.changeDepth--;
	}
}
