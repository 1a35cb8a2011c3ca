package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.constant.WordConstantsA;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:jc of a paragraph, a table (in tblPr) or a row (in trPr): its alignment ("start" and "end" are left and right). */
class JcAction extends DocxTagAction {

	JcAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		ParagraphProperties properties = paragraphProperties();
		String value = val(attributes);
		value = "start".equals(value) ? "left" : "end".equals(value) ? "right" : value;
		int alignment = indexOf(WordConstantsA.ALIGNMENT_VALUES, value);
		if (alignment >= 0 && "tblPr".equals(handler.stateTypes.scope()) && handler.stateTypes.table != null) {
			handler.stateTypes.table.setJustification(alignment);
			return;
		}
		if (alignment >= 0 && "trPr".equals(handler.stateTypes.scope()) && handler.stateTypes.row != null) {
			handler.stateTypes.row.setJustification(alignment);
			return;
		}
		if (properties != null && alignment >= 0) {
			properties.setAlignment(alignment);
		}
	}
}
