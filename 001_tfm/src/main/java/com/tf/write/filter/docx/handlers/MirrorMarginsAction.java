package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:mirrorMargins (settings): the margins of facing pages mirror each other; an on/off value kept
 * in the document settings (DocPr).
 */
class MirrorMarginsAction extends DocxTagAction {
	MirrorMarginsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setMirrorMargins(isOn(attributes));
	}
}
