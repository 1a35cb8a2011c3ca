package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:mirrorMargins (settings): the margins of facing pages mirror each other; an on/off value kept
 * in the document settings (DocPr) and in the document properties, where the pages read it to
 * give even pages their even header and footer.
 */
class MirrorMarginsAction extends DocxTagAction {
	MirrorMarginsAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setMirrorMargins(isOn(attributes));
		handler.propertiesPool.getDocumentProperties().setMirrorMargins(Boolean.valueOf(isOn(attributes)));
	}
}
