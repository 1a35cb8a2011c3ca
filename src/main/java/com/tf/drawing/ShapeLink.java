package com.tf.drawing;

/** The pair of shapes that a connector links (see ConnectorRule). */
public interface ShapeLink {

	long getFirstShapeId();

	long getSecondShapeId();

	void setFirstShapeId(long id);

	void setSecondShapeId(long id);
}
