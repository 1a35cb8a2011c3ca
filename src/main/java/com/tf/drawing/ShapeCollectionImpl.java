/*
 * Backs a ShapeCollection with an ArrayList. After each add, and after each remove that finds the
 * shape, it wraps the shape in an ExtLstParser and passes that to the host's shapeListChanged.
 * With no host set, the list still changes but no one is told.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape collection in a list; the host hears of each shape added (type 0) or removed (type 1).
 */
public class ShapeCollectionImpl implements ShapeCollection {

	private final List<Shape> shapes = new ArrayList<Shape>();
	private DrawingHost host;

	@Override
	public void setHost(DrawingHost host) {
		this.host = host;
	}

	@Override
	public DrawingHost getHost() {
		return host;
	}

	@Override
	public int size() {
		return shapes.size();
	}

	@Override
	public Shape get(int index) {
		return shapes.get(index);
	}

	@Override
	public void add(Shape shape) {
		shapes.add(shape);
		fire(shape, ExtLstParser.ADDED);
	}

	@Override
	public void add(int index, Shape shape) {
		// An index outside 0 to size() throws from the list before any event is fired.
		shapes.add(index, shape);
		fire(shape, ExtLstParser.ADDED);
	}

	@Override
	public boolean remove(Shape shape) {
		// List.remove matches by equals and drops only the first match. A shape that is not found
		// returns false and fires nothing.
		boolean removed = shapes.remove(shape);
		if (removed) {
			fire(shape, ExtLstParser.REMOVED);
		}
		return removed;
	}

	@Override
	public int indexOf(Shape shape) {
		return shapes.indexOf(shape);
	}

	private void fire(Shape shape, int type) {
		if (host != null) {
			host.shapeListChanged(new ExtLstParser(shape, type));
		}
	}
}
