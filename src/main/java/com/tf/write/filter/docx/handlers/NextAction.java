package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:next: the style of the paragraph that follows one of a paragraph style. */
class NextAction extends DocxTagAction {

	NextAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		if (handler.currentStyle instanceof ParagraphStyle && handler.currentStyle.getType() == 0 && val(attributes) != null) {
			((ParagraphStyle) handler.currentStyle).setNextStyle(val(attributes));
		}
	}
}
