package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:endnoteReference: the mark of an endnote in the text, its number in superscript. */
class EndnoteReferenceAction extends DocxTagAction {

	EndnoteReferenceAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		FootnoteReferenceAction.appendReference(handler, attributes);
	}
}
