package com.tf.write.filter.docx.handlers;

import com.tf.write.filter.drawing.PictBulletDrawing;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** w:object: an embedded object in a run; its VML picture is read like that of a w:pict. */
class ObjectAction extends DocxTagAction {

	ObjectAction(DocxParseHandler handler) {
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
