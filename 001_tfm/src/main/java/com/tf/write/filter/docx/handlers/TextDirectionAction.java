package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:textDirection of a paragraph: the flow of its text (lrTb, tbRl, btLr, lrTbV, tbRlV, tbLrV). */
class TextDirectionAction extends DocxTagAction {

	TextDirectionAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		ParagraphProperties properties = paragraphProperties();
		int direction = indexOf(new String[] {"lrTb", "tbRl", "btLr", "lrTbV", "tbRlV", "tbLrV"}, val(attributes));
		if (properties != null && direction >= 0) {
			properties.setTextDirection(direction);
		}
	}
}
