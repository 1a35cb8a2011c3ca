package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:bordersDoNotSurroundFooter (settings): page borders leave out the footer; an on/off value kept
 * in the document settings (DocPr).
 */
class BordersDoNotSurroundFooterAction extends DocxTagAction {
	BordersDoNotSurroundFooterAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setBordersDontSurroundFooter(isOn(attributes));
	}
}
