package com.tf.write.filter.docx.handlers;

import com.tf.write.model.properties.Compat;

import org.xml.sax.Attributes;

/**
 * w:compat (settings): the document's compatibility options, a Compat in the document settings
 * (DocPr) that the option tags inside it set (stateTypes.compat).
 */
class CompatAction extends DocxTagAction {
	CompatAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		Compat compat = new Compat();
		handler.docPr.setCompat(compat);
		handler.stateTypes.compat = compat;
	}

	@Override
	public void end(String name) {
		handler.stateTypes.compat = null;
	}
}
