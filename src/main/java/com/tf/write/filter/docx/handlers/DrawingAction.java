package com.tf.write.filter.docx.handlers;

import com.tf.write.filter.drawing.PictBulletDrawing;
import com.tf.write.filter.xmlmodel.vml.VmlShape;
import com.tf.write.model.ModelElement;
import com.tf.write.model.Run;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:drawing: a DrawingML picture or shape in a run, read by the picture handler while this is
 * open. It is open on the handler's shape stack, so that the shape read is added (addShape) to
 * it; at its end the shape takes its place in the text as a run of its own (kind 2) that names it.
 */
class DrawingAction extends DocxTagAction {

	DrawingAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		handler.inDrawing = true;
		handler.shapeStack.push(new PictBulletDrawing());
	}

	@Override
	public void end(String name) throws SAXException {
		handler.inDrawing = false;
		PictBulletDrawing drawing = (PictBulletDrawing) handler.shapeStack.pop();
		if (drawing.getShape() == null || handler.stateTypes.paragraphs.isEmpty()) {
			return;
		}
		RunProperties properties = handler.propertiesPool.getRunProperties(currentRunPropertiesId()).clone();
		properties.setRunType(2);
		properties.setObjectId(((VmlShape) drawing.getShape()).getShape().getShapeID());
		ModelElement paragraph = currentParagraph();
		Run run = paragraph.getTextModel().createRun(com.tf.write.model.DocumentConstants.RUN, paragraph);
		run.setPropertiesIndex(handler.propertiesPool.add(properties));
		handler.appendRunText(paragraph, run, "\u0001");
	}
}
