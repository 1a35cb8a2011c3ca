package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:textDirection of a paragraph, a cell (in tcPr) or a section (in sectPr): the flow of its text (lrTb, tbRl, btLr, lrTbV, tbRlV, tbLrV). */
class TextDirectionAction extends DocxTagAction {

	TextDirectionAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		ParagraphProperties properties = paragraphProperties();
		int direction = indexOf(new String[] {"lrTb", "tbRl", "btLr", "lrTbV", "tbRlV", "tbLrV"}, val(attributes));
		if (direction >= 0 && "tcPr".equals(handler.stateTypes.scope()) && handler.stateTypes.cell != null) {
			handler.stateTypes.cell.setTextDirection(direction);
		} else if (direction >= 0 && "sectPr".equals(handler.stateTypes.scope()) && handler.stateTypes.section != null) {
			handler.stateTypes.section.setTextDirection(direction);
		} else if (properties != null && direction >= 0) {
			properties.setTextDirection(direction);
		}
	}
}
