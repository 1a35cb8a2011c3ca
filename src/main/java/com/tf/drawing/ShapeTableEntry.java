package com.tf.drawing;

/** One entry of a shape table: its id and the shape it belongs to. */
public class ShapeTableEntry {
	private final int id;
	private long shapeId;

	public ShapeTableEntry(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public long getShapeId() {
		return shapeId;
	}

	public void setShapeId(long shapeId) {
		this.shapeId = shapeId;
	}
}
