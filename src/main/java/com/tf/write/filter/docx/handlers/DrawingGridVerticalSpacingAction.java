package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:drawingGridVerticalSpacing (settings): the vertical spacing of the drawing grid (w:val), kept
 * in the document settings (DocPr).
 */
class DrawingGridVerticalSpacingAction extends DocxTagAction {
	DrawingGridVerticalSpacingAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDrawingGridVerticalSpacing(intAttr(attributes, "val", 0));
	}
}
