package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:kern: the font size from which a run's characters are kerned. */
class KernAction extends DocxTagAction {

	KernAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		RunProperties properties = runProperties();
		int kerning = intAttr(attributes, "val", -1);
		if (properties != null && kerning != -1) {
			properties.setKerning(kerning);
		}
	}
}
