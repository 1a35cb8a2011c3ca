package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:linkStyles (settings): the styles are updated from the attached template; an on/off value kept
 * in the document settings (DocPr).
 */
class LinkStylesAction extends DocxTagAction {
	LinkStylesAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setLinkStyles(isOn(attributes));
	}
}
