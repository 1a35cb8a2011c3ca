package com.tf.drawing;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Numbers the shapes of a document. Each container gets a drawing number and its shapes the ids
 * from drawing number * 1024 + 1, as the binary formats number them.
 */
public class ViewHandler {

	/** Shapes counted per drawing number. */
	protected Map<Integer, Integer> shapeCounts = new HashMap<Integer, Integer>();

	protected int lastDrawingNumber;

	private final Map<DrawingContainer, Integer> drawingNumbers = new IdentityHashMap<DrawingContainer, Integer>();
	private final Map<Integer, DrawingContainer> drawings = new HashMap<Integer, DrawingContainer>();

	public void setLastDrawingNumber(int number) {
		lastDrawingNumber = number;
	}

	public int getLastDrawingNumber() {
		return lastDrawingNumber;
	}

	/** The drawing number of a shape id. */
	public int getDrawingNumber(int shapeId) {
		return shapeId < 1024 ? -1 : shapeId / 1024;
	}

	/** The drawing number that a container gets; subclasses may move it. */
	protected int adjustShapeId(Integer newShapeId, DrawingContainer container) {
		return newShapeId.intValue();
	}

	private int drawingNumberOf(DrawingContainer container) {
		Integer number = drawingNumbers.get(container);
		if (number == null) {
			number = Integer.valueOf(adjustShapeId(Integer.valueOf(lastDrawingNumber + 1), container));
			lastDrawingNumber = Math.max(lastDrawingNumber, number.intValue());
			drawingNumbers.put(container, number);
		}
		return number.intValue();
	}

	/** The next free shape id of the container. */
	public long nextShapeId(DrawingContainer container) {
		int number = drawingNumberOf(container);
		Integer count = shapeCounts.get(number);
		int next = count == null ? 1 : count.intValue() + 1;
		shapeCounts.put(number, next);
		return (long) number * 1024 + next;
	}

	/** The last shape id given in the container. */
	public int currentShapeId(DrawingContainer container) {
		int number = drawingNumberOf(container);
		Integer count = shapeCounts.get(number);
		return number * 1024 + (count == null ? 0 : count.intValue());
	}

	/** Gives the container the drawing number (a cluster of 1024 shape ids) and returns it. */
	public int putDrawing(Integer number, DrawingContainer container) {
		drawings.put(number, container);
		if (!drawingNumbers.containsKey(container)) {
			drawingNumbers.put(container, number);
		}
		lastDrawingNumber = Math.max(lastDrawingNumber, number.intValue());
		return number.intValue();
	}

	public DrawingContainer getDrawing(Integer number) {
		return drawings.get(number);
	}

	/** Gives the container the next drawing number. */
	public void addDrawing(DrawingContainer container) {
		drawings.put(Integer.valueOf(drawingNumberOf(container)), container);
	}

	public void setShapeCount(int number, int count) {
		shapeCounts.put(number, count);
	}

	/** The highest drawing number given. */
	public int getClusterCount() {
		return lastDrawingNumber;
	}

	private final java.util.Set<DrawingContainer> displayed = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<DrawingContainer, Boolean>());

	/** Marks the container as shown on screen or not. */
	public void setDisplayed(DrawingContainer container, boolean shown) {
		if (shown) {
			displayed.add(container);
		} else {
			displayed.remove(container);
		}
	}

	/** Whether the container is shown on screen. */
	public boolean isDisplayed(DrawingContainer container) {
		return displayed.contains(container);
	}
}
