package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.TextConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:br: a line break, or with w:type a page or column break, as a run of its own. */
class BrAction extends DocxTagAction {

	BrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		String type = attr(attributes, "type");
		appendSpecial(TextConstants.BREAK_TEXT, "page".equals(type) ? 8 : "column".equals(type) ? 6 : 4);
	}
}
