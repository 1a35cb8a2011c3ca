package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:defaultTabStop (settings): the interval of the default tab stops, in twips (w:val), kept in
 * the document settings (DocPr).
 */
class DefaultTabStopAction extends DocxTagAction {
	DefaultTabStopAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDefaultTabStop(intAttr(attributes, "val", 720));
	}
}
