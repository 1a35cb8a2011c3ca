package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:drawingGridHorizontalOrigin (settings): where the drawing grid starts horizontally (w:val),
 * kept in the document settings (DocPr).
 */
class DrawingGridHorizontalOriginAction extends DocxTagAction {
	DrawingGridHorizontalOriginAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDrawingGridHorizontalOrigin(intAttr(attributes, "val", 1701));
	}
}
