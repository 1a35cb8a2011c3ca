package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;

/**
 * w:drawingGridVerticalOrigin (settings): where the drawing grid starts vertically (w:val), kept
 * in the document settings (DocPr).
 */
class DrawingGridVerticalOriginAction extends DocxTagAction {
	DrawingGridVerticalOriginAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		handler.docPr.setDrawingGridVerticalOrigin(intAttr(attributes, "val", 1985));
	}
}
