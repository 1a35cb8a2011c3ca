package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.struct.BorderProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:pBdr: the borders of a paragraph. Its sides (w:top, w:left, w:bottom, w:right, w:between, w:bar) are read into the border properties on top of the handler\'s line stack. */
class PBdrAction extends DocxTagAction {

	PBdrAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		handler.lineStack.push(new BorderProperties());
	}

	@Override
	public void end(String name) throws SAXException {
		BorderProperties borders = (BorderProperties) handler.lineStack.pop();
		ParagraphProperties properties = paragraphProperties();
		if (properties != null) {
			properties.setBorders(borders);
		}
	}
}
