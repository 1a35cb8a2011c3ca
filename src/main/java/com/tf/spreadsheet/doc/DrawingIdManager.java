package com.tf.spreadsheet.doc;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ViewHandler;

/**
 * Numbers the shapes of a workbook's drawings: each sheet (or chart) is a drawing with its own
 * cluster of shape ids.
 */
public class DrawingIdManager extends ViewHandler {

	public long nextShapeID(DrawingContainer container) {
		return nextShapeId(container);
	}

	public int currentShapeID(DrawingContainer container) {
		return currentShapeId(container);
	}

	/** The drawing number of the container. */
	public long getContainerId(DrawingContainer container) {
		return currentShapeId(container) / 1024;
	}

	public int getContainerIndex(DrawingContainer container) {
		return (int) getContainerId(container);
	}
}
