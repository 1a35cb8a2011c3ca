package com.tf.drawing;

/** A connection between the ends of a connector and the shapes they are attached to (see ConnectorRule). */
public interface ShapeConnection {

	long getStartShapeId();

	long getEndShapeId();

	void setStartShapeId(long id);

	void setEndShapeId(long id);
}
