package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:position: how far a run is raised or lowered, in half points. */
class PositionAction extends DocxTagAction {

	PositionAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		RunProperties properties = runProperties();
		if (properties != null && val(attributes) != null) {
			properties.setPosition(intAttr(attributes, "val", 0));
		}
	}
}
