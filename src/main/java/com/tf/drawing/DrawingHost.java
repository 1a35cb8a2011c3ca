package com.tf.drawing;

/**
 * A container that is told when shapes come and go in its list (a sheet).
 */
public interface DrawingHost {

	void registerShape(Shape shape);

	void shapeListChanged(ExtLstParser change);

	PropertyStore getPropertyStore();

	Shape getGroupShape();
}
