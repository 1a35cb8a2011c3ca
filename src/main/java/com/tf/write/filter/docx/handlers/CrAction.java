package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.TextConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:cr: a carriage return, a line break of the run. */
class CrAction extends DocxTagAction {

	CrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		appendSpecial(TextConstants.BREAK_TEXT, 4);
	}
}
