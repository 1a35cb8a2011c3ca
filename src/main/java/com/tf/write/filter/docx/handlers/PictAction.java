package com.tf.write.filter.docx.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:pict: a VML drawing in a run. It is open on the handler's shape stack while its shapes are
 * read, so that they are added (addShape) to it, and at its end the shape takes its place in the
 * text as a w:drawing's does.
 */
class PictAction extends DrawingAction {

	PictAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		super.start(name, attributes);
		handler.shapeDepth++;
	}

	@Override
	public void end(String name) throws SAXException {
		handler.shapeDepth--;
		super.end(name);
	}
}
