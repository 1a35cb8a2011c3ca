package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.TextConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:ptab: an absolute position tab, laid out as a tab. */
class PtabAction extends DocxTagAction {

	PtabAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		appendSpecial(TextConstants.TAB_TEXT, 3);
	}
}
