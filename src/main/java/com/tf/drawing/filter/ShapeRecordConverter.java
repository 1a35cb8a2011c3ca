package com.tf.drawing.filter;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShapeConverter;
import com.tf.drawing.Shape;

/** The drawing records of one inline picture of a Word 97 document (its shape and its blip). */
public class ShapeRecordConverter extends EscherConverter {

	public ShapeRecordConverter(IShapeConverter converter) {
		super(converter);
	}

	/** The shape of a shape container, set in the drawing it is to be added to. */
	public Shape prepareConvertSpContainer(MContainer spContainer, DrawingContainer drawing) {
		Shape shape = convertShape(spContainer);
		if (shape != null) {
			shape.setContainer(drawing);
			if (shape.getBounds() == null) {
				// an inline picture has no anchor record: its converter sizes it from the picture's header
				getConverter().convertAnchor(null, shape);
			}
		}
		return shape;
	}
}
