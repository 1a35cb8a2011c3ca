package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ColorValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:u: a run's underline, its style and colour (the text's, "auto", when none is given). */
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
		// the model's names are WordML's: "dottedHeavy" is "dotted-heavy", "wavyDouble" "wavy-double"
		String style = val(attributes) == null ? "single" : val(attributes).replaceAll("([A-Z])", "-$1").toLowerCase();
		underline.setStyle(style);
		ColorValue color = ColorValue.parse(attr(attributes, "color"));
		underline.setColor(color == null ? ColorValue.AUTO : color);
		properties.setUnderline(underline);
	}
}
