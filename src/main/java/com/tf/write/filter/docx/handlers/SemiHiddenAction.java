package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:semiHidden: whether a style is hidden from the style gallery. The model's styles have no place for it, and the WordML reader leaves it too, so it is read and left. */
class SemiHiddenAction extends DocxTagAction {

	SemiHiddenAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		// nothing to keep
	}
}
