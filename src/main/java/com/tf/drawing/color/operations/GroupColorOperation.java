/*
 * Keeps an ordered list of colour transforms and applies them in sequence, passing each one the
 * colour returned by the one before. A copy is deep down to each transform's own copy method.
 * Equality compares the lists element by element.
 */
package com.tf.drawing.color.operations;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour operations applied one after the other, in the order they were added.
 */
public class GroupColorOperation implements IColorOperation {

	private final List<IColorOperation> operations = new ArrayList<IColorOperation>();

	public void add(IColorOperation operation) {
		// Null transforms are dropped, so the list never holds null.
		if (operation != null) {
			operations.add(operation);
		}
	}

	public void addOperation(IColorOperation operation) {
		add(operation);
	}

	public List<IColorOperation> getOperations() {
		// This returns the live list, so changes made through it change this group.
		return operations;
	}

	public int size() {
		return operations.size();
	}

	public IColorOperation get(int index) {
		return operations.get(index);
	}

	@Override
	public FloatColor apply(FloatColor color) {
		for (IColorOperation op : operations) {
			// Each result feeds the next transform, so order matters; for example, a tint followed
			// by an alpha differs from the reverse only if a later step reads alpha.
			color = op.apply(color);
		}
		return color;
	}

	@Override
	public GroupColorOperation copy() {
		GroupColorOperation copy = new GroupColorOperation();
		for (IColorOperation op : operations) {
			copy.add(op.copy());
		}
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof GroupColorOperation && operations.equals(((GroupColorOperation) obj).operations);
	}

	@Override
	public int hashCode() {
		return operations.hashCode();
	}
}
