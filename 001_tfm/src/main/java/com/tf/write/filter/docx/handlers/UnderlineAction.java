package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ColorValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:u: a run's underline, its style and colour. */
class UnderlineAction extends DocxTagAction {

	UnderlineAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		RunProperties properties = runProperties();
		if (properties == null) {
			return;
		}
		Borders underline = new Borders();
		underline.setStyle(val(attributes) == null ? "single" : val(attributes));
		underline.setColor(ColorValue.parse(attr(attributes, "color")));
		properties.setUnderline(underline);
	}
}
