package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:displayBackgroundShape (settings): the background shape shows in print layout; an on/off value
 * kept in the document settings (DocPr).
 */
class DisplayBackgroundShapeAction extends DocxTagAction {
	DisplayBackgroundShapeAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDisplayBackgroundShape(isOn(attributes));
	}
}
