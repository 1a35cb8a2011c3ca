package com.tf.write.filter.docx.handlers;

import com.tf.common.util.algo.ArrayStack;
import com.tf.drawing.Shape;
import com.tf.write.filter.xmlmodel.vml.VmlShape;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.ObjectReference;
import com.tf.write.model.TextModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:txbxContent: the text of a text box, a story of its own that the open shape holds: its
 * paragraphs go there, not into the paragraph that holds the shape.
 */
class TxbxContentAction extends DocxTagAction {

	/** The containers that were open when each text box began. */
	private final ArrayStack outer = new ArrayStack();

	TxbxContentAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) throws SAXException {
		int id = handler.model.createStory(DocumentConstants.TEXT_BOX_CONTENT);
		TextModel story = handler.model.getStory(id);
		// the story and the shape that holds it (the open one) name each other
		if (!handler.vmlStack.isEmpty()) {
			Shape shape = ((VmlShape) handler.vmlStack.peek()).getShape();
			((ObjectReference) story).setId((int) shape.getShapeID());
			DrawingClientTextBox box = new DrawingClientTextBox(shape);
			box.setStoryId(id);
			shape.setClientTextbox(box);
		}
		outer.push(handler.currentContainer);
		handler.containerStack.push(story);
		handler.currentContainer = story.getCurrentElement();
		handler.inTextBox = true;
	}

	@Override
	public void end(String name) throws SAXException {
		handler.containerStack.pop();
		handler.currentContainer = (com.tf.write.model.ModelElement) outer.pop();
		handler.inTextBox = !outer.isEmpty();
	}
}
