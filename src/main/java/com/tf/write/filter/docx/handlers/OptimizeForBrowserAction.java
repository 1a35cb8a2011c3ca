package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:optimizeForBrowser (settings): the web page is optimized for browsers; an on/off value kept in
 * the document settings (DocPr).
 */
class OptimizeForBrowserAction extends DocxTagAction {
	OptimizeForBrowserAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setOptimizeForBrowser(isOn(attributes));
	}
}
