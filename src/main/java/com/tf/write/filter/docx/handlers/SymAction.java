package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.FontDescriptor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:sym: a symbol character of a symbol font (w:font, w:char in hexadecimal; F0xx private-use codes are the font\'s xx). */
class SymAction extends DocxTagAction {

	SymAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		String code = attr(attributes, "char");
		if (code == null || handler.stateTypes.paragraphs.isEmpty()) {
			return;
		}
		RunProperties properties = handler.propertiesPool.getRunProperties(currentRunPropertiesId()).clone();
		if (attr(attributes, "font") != null) {
			FontDescriptor font = new FontDescriptor();
			font.ascii = attr(attributes, "font");
			font.highAnsi = font.ascii;
			properties.setFontIndex(handler.propertiesPool.addFont(font));
		}
		try {
			handler.appendTextRun(currentParagraph(), String.valueOf((char) Integer.parseInt(code, 16)), handler.propertiesPool.add(properties));
		} catch (NumberFormatException e) {
			// no character code: no symbol
		}
	}
}
