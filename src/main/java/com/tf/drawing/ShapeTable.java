package com.tf.drawing;

import java.util.ArrayList;

/** The table of a container's shapes that have an entry of their own (ink and OLE shapes), by entry id. */
public class ShapeTable {
	private final ArrayList<ShapeTableEntry> entries = new ArrayList<ShapeTableEntry>();

	public void addEntry(ShapeTableEntry entry) {
		entries.add(entry);
	}

	/** The entry of the shape, or null. */
	public ShapeTableEntry findEntry(long shapeId) {
		for (ShapeTableEntry e : entries) {
			if (e.getShapeId() == shapeId) {
				return e;
			}
		}
		return null;
	}

	/** The highest entry id so far; 0 when the table is empty. */
	public int getLastId() {
		int last = 0;
		for (ShapeTableEntry e : entries) {
			last = Math.max(last, e.getId());
		}
		return last;
	}
}
