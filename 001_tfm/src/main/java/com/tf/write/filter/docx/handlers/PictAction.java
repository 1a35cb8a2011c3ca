package com.tf.write.filter.docx.handlers;

import com.tf.write.filter.drawing.PictBulletDrawing;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:pict: a VML drawing in a run. It is open on the handler\'s shape stack while its shapes are read, so that they are added (addShape) to it. */
class PictAction extends DocxTagAction {

	PictAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		handler.shapeStack.push(new PictBulletDrawing());
		handler.shapeDepth++;
	}

	@Override
	public void end(String name) throws SAXException {
		handler.shapeStack.pop();
		handler.shapeDepth--;
	}
}
