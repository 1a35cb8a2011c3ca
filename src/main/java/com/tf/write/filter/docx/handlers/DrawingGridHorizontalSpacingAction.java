package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:drawingGridHorizontalSpacing (settings): the horizontal spacing of the drawing grid (w:val),
 * kept in the document settings (DocPr).
 */
class DrawingGridHorizontalSpacingAction extends DocxTagAction {
	DrawingGridHorizontalSpacingAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDrawingGridHorizontalSpacing(intAttr(attributes, "val", 0));
	}
}
