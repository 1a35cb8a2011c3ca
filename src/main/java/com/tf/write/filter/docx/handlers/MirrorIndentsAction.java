package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:mirrorIndents: the model has no place for mirrored indents, so the element is read and left, as the WordML reader leaves it. */
class MirrorIndentsAction extends DocxTagAction {

	MirrorIndentsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
