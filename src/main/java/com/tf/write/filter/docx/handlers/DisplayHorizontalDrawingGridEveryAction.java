package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:displayHorizontalDrawingGridEvery (settings): every how many horizontal drawing grid lines one
 * shows (w:val), kept in the document settings (DocPr).
 */
class DisplayHorizontalDrawingGridEveryAction extends DocxTagAction {
	DisplayHorizontalDrawingGridEveryAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDisplayHorizontalDrawingGridEvery(intAttr(attributes, "val", 1));
	}
}
