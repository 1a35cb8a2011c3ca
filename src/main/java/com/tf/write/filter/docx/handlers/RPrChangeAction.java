package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:rPrChange: a tracked change of a run\'s properties; the old properties that it holds are not applied. */
class RPrChangeAction extends DocxTagAction {

	RPrChangeAction(DocxParseHandler handler) {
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
