package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:displayVerticalDrawingGridEvery (settings): every how many vertical drawing grid lines one
 * shows (w:val), kept in the document settings (DocPr).
 */
class DisplayVerticalDrawingGridEveryAction extends DocxTagAction {
	DisplayVerticalDrawingGridEveryAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDisplayVerticalDrawingGridEvery(intAttr(attributes, "val", 1));
	}
}
