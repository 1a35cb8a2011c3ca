package com.tf.write.filter.docx.handlers;


import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:drawing: a DrawingML picture or shape in a run, read by the picture handler while this is open. */
class DrawingAction extends DocxTagAction {

	DrawingAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		handler.inDrawing = true;
	}

	@Override
	public void end(String name) throws SAXException {
		handler.inDrawing = false;
	}
}
