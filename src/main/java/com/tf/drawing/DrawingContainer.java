package com.tf.drawing;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * What holds shapes: a slide, a sheet, a page's drawing, a chart, a group. It lists them, creates
 * them, numbers them and resolves the colours that they name by index.
 */
public interface DrawingContainer {

	ShapeList getShapeList();

	/** A new shape of the type; allocateId gives it the next shape id, applyDefaults the container's defaults. */
	Shape createShape(int shapeType, boolean allocateId, boolean applyDefaults);

	/** The colour at the index of the container's colours (scheme, palette). */
	default Color getColor(int index) {
		return resolveSchemeColor(index);
	}

	default Color resolveSchemeColor(int index) {
		DrawingContainer parent = getParentContainer();
		return parent != null ? parent.getColor(index) : null;
	}

	/** The container that holds this one, if it is a shape (a group). */
	default DrawingContainer getParentContainer() {
		return null;
	}

	default Shape getParentShape() {
		return null;
	}

	default DrawingDocument getDocument() {
		DrawingContainer parent = getParentContainer();
		return parent != null ? parent.getDocument() : null;
	}

	/** What the container's drawing shares with the other drawings of its document. */
	default IDrawingGroup getDrawingGroup() {
		return getDocument();
	}

	default DrawingDocument getDrawingDocument() {
		return getDocument();
	}

	default long getContainerId() {
		return 0;
	}

	default int getContainerIndex() {
		return 0;
	}

	/** The table of shape entries; a group uses the one of the container it is in. */
	default ShapeTable getShapeTable() {
		DrawingContainer parent = getParentContainer();
		return parent != null ? parent.getShapeTable() : null;
	}

	default Shape findShape(long shapeId) {
		ShapeList list = getShapeList();
		for (int i = 0; list != null && i < list.size(); i++) {
			Shape shape = list.get(i);
			if (shape.getShapeID() == shapeId) {
				return shape;
			}
			if (shape instanceof DrawingContainer) {
				Shape found = ((DrawingContainer) shape).findShape(shapeId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	default Shape getShapeById(long shapeId) {
		return findShape(shapeId);
	}

	default Shape getCurrentShape() {
		return null;
	}

	default void setCurrentShape(Shape shape) {
	}

	default PropertyTable getPropertyTable() {
		return null;
	}

	default IClientBounds createClientBounds(Rectangle rect) {
		return new RectangularBounds(rect);
	}

	default IClientBounds getClientBounds(Rectangle rect) {
		return createClientBounds(rect);
	}

	default IClientBounds createBounds(Rectangle rect) {
		return createClientBounds(rect);
	}

	default long nextShapeId() {
		DrawingContainer parent = getParentContainer();
		return parent != null ? parent.nextShapeId() : 0;
	}

	default long nextShapeID() {
		return nextShapeId();
	}

	default long newShapeId() {
		return nextShapeId();
	}

	default ShapeList getShapes() {
		return getShapeList();
	}

	/** The outermost container that holds this one. */
	default DrawingContainer getRootContainer() {
		DrawingContainer parent = getParentContainer();
		return parent != null ? parent.getRootContainer() : this;
	}

	default int currentShapeId() {
		DrawingContainer parent = getParentContainer();
		return parent != null ? parent.currentShapeId() : 0;
	}

	default int currentShapeID() {
		return currentShapeId();
	}

	default int size() {
		return getShapeList().size();
	}

	default Shape get(int index) {
		return getShapeList().get(index);
	}

	default void add(Shape shape) {
		getShapeList().add(shape);
		shape.setContainer(this);
	}

	default Shape getShape(int index) {
		return get(index);
	}

	default void addShape(Shape shape) {
		add(shape);
	}

	default void removeShape(Shape shape) {
		getShapeList().remove(shape);
	}
}
